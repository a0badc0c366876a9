/*
 * Pairs the album screen's view, which renders one response of album results, with a presenter
 * that loads pages by number and deletes photos by an id string.
 */
package com.allaria.zjzzz.module.album;

import com.allaria.zjzzz.base.Startable;
import com.allaria.zjzzz.base.BaseView;
import com.allaria.zjzzz.bean.album.AlbumListBean;

/**
 * 相册模块的View与Presenter接口
 */

public class AlbumContract {
    interface View extends BaseView<Presenter>{
        void showAlbums(AlbumListBean response);
    }
    interface Presenter extends Startable{
        void loadPage(int pageNo);
        void deletePhoto(String ids);
    }
}
