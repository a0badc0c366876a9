/*
 * Connects the album view to AlbumModel: the constructor registers itself with the view and
 * creates the model, loadPage either shows a successful page through showAlbums or toasts the
 * server message, and deletePhoto hands the ids straight to the model.
 */
package com.allaria.zjzzz.module.album;

import com.allaria.zjzzz.bean.album.AlbumListBean;
import com.allaria.zjzzz.retrofit.subscriber.ApiResponse;
import com.allaria.zjzzz.utils.ToastUtils;

/**
 * P:是V与M进行交互的桥梁(的对象)，该层可以进行逻辑处理，处理后，传递结果给View显示
 */

public class AlbumPresenterImpl implements AlbumContract.Presenter{

    private AlbumContract.View view;
    private AlbumModel model;

    public AlbumPresenterImpl(AlbumContract.View v){
        view=v;
        //presenter初始化和view绑定好
        v.setPresenter(this);
        //model层数据请求
        model=new AlbumModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadPage(int pageNo) {
        model.loadAlbums(pageNo, new AlbumModel.Callback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // A delivered response can still report failure; only a successful one is cast to
                // AlbumListBean, otherwise its message is toasted.
                if (response.isSucess()){
                    view.showAlbums( (AlbumListBean) response.getData());
                }else{
                    ToastUtils.showToast(response.getMessage(),true);
                }
            }

            @Override
            public void onError() {
                // A network failure shows a generic message.
                ToastUtils.showToast("网络不给力",true);
            }
        });
    }

    @Override
    public void deletePhoto(String ids) {
        model.deletePhoto(ids);
    }
}
