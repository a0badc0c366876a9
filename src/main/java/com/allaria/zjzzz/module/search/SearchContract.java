/*
 * Declares the two sides of the search screen: the view, which shows size lists, previews,
 * messages and a loading state, and the presenter, which runs keyword searches and photo
 * submissions. The pageNo handed to showSizeList is the page that the reply answers.
 */
package com.allaria.zjzzz.module.search;

import com.allaria.zjzzz.base.BaseView;
import com.allaria.zjzzz.base.Startable;
import com.allaria.zjzzz.bean.preview.PreviewPhotoListBean;
import com.allaria.zjzzz.bean.size.SelectSizeListBean;

public class SearchContract {

    interface View extends BaseView<Presenter> {

        /**
         * 列表展示
         */
        void showSizeList(SelectSizeListBean sizeListBean, int pageNo);

        /**
         * 图片预览
         */
        void showPreview(PreviewPhotoListBean previewPhotoListBean);

        /**
         * 提示
         */
        void showMessage(String message);

        /**
         * 结束刷新
         */
        void finishLoadMore();

        void showLoading();

        void hideLoading();
    }

    interface Presenter extends Startable {
        /**
         * 搜索找到合适的尺寸
         */
        void search(String key, int pageNo);

        /**
         * 不拍照一样可以生成照片
         */
        void submitPhoto(String imageBase64, String specId);
    }
}
