/*
 * Shows the user's album as a horizontally paged list, one photo per page, with a "current/total"
 * counter, and lets the user download the current photo, delete a photo after confirming, or pick
 * an image to start a search. Creating the view builds an AlbumPresenterImpl, which registers
 * itself through setPresenter, and then requests page pageNo. Results arrive in showAlbums, which
 * fills the list backing the adapter and switches between the content and empty layouts.
 * Permission and picker results come back through onRequestPermissionsResult and onActivityResult,
 * which hand off to PermissionHelper and then open SearchActivity with the chosen path.
 */
package com.allaria.zjzzz.module.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.allaria.zjzzz.R;
import com.allaria.zjzzz.base.BaseFragment;
import com.allaria.zjzzz.bean.album.ALbumBean;
import com.allaria.zjzzz.bean.album.AlbumListBean;
import com.allaria.zjzzz.module.imagepicker.ImagePicker;
import com.allaria.zjzzz.module.search.SearchActivity;
import com.allaria.zjzzz.utils.ConfirmDialog;
import com.allaria.zjzzz.utils.DialogUtils;
import com.allaria.zjzzz.utils.ImageSaver;
import com.allaria.zjzzz.utils.PermissionHelper;
import com.allaria.zjzzz.utils.ToastUtils;
import com.allaria.zjzzz.view.view.HorizontalPageLayoutManager;
import com.allaria.zjzzz.view.view.CommonRecyclerAdapter;
import com.allaria.zjzzz.view.view.PagingScrollHelper;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册Fragment界面
 */
public class AlbumFragment extends BaseFragment implements View.OnClickListener, AlbumContract.View {
    /**
     * Page name reported to MobclickAgent in onResume and onPause, so start and end events pair
     * up.
     */
    private static final String TAG = "相册";

    private AlbumContract.Presenter presenter;
    private View view;
    private CommonRecyclerAdapter adapter;
    /**
     * Backing data for the adapter, set in initViews; showAlbums fills it and the page counter
     * uses its size as the total.
     */
    private List<ALbumBean>list= new ArrayList<>();
    /**
     * Tracks which page the RecyclerView is snapped to; the download button and the counter read
     * its page index.
     */
    private PagingScrollHelper pagingHelper=new PagingScrollHelper();
    //横向RecyclerView按普通list加载数据，由定制的pageLayoutManager设置横向分页
    private HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(1, 1);
    private TextView importPhotoButton,pageNumText,downloadButton;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout,contentLayout;

    //相机权限请求码
    private final int cameraRequestCode=13;
    /**
     * Passed with the permission-denied dialog; onActivityResult forwards every request code to
     * PermissionHelper so it can react to this one.
     */
    private final int permissionRequestCode=14;

    /**
     * Starts at 1 for each new view. showAlbums clears the list only while it is 1, and increments it when a
     * response has a non-zero next cursor.
     */
    private int pageNo=1;//当前请求的页数


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_album,null);
        // The constructor calls setPresenter on this fragment, so presenter is already set when
        // loadData runs below.
        new AlbumPresenterImpl(this); //初始化Presenter
        initViews();
        // A freshly created view starts from the first page, which makes showAlbums replace the
        // list instead of appending to it.
        pageNo=1;
        loadData();
        return view;
    }


    private void initViews() {
        contentLayout=view.findViewById(R.id.mLlContent);

        //跳转去制作相册
        view.findViewById(R.id.mTvGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        //为空时，显示的layout
        emptyLayout= view.findViewById(R.id.album_empty_layout);
        //导入照片
        importPhotoButton = (TextView) view.findViewById(R.id.album_import_photo);
        importPhotoButton.setVisibility(View.GONE);
        //当前页数
        pageNumText= (TextView) view.findViewById(R.id.album_pageNum);
        //图片视图
        recyclerView = (RecyclerView) view.findViewById(R.id.album_viewpager);
        //下载
        downloadButton=view.findViewById(R.id.album_download_photo);
        //为按钮绑定监听器
        downloadButton.setOnClickListener(this);
        importPhotoButton.setOnClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        // getAdapter creates the adapter on first use, so adapter is non-null by the next line.
        recyclerView.setAdapter(getAdapter());
        //绑定数据
        adapter.setData(list);

        //初始化pagingHelper
        pagingHelper.setUpRecycleView(recyclerView);

        //翻页时更新页码显示
        pagingHelper.setOnPageChangeListener(new PagingScrollHelper.OnPageChangeListener() {
            @Override
            public void onPageChange(int pageIndex) {
                // The page index is zero-based and the total is list.size(), so each item counts
                // as one page. Index 2 of 10 items shows "3/10".
                pageNumText.setText((pageIndex+1)+"/"+list.size());
            }
        });
    }


    //加载请求数据
    public void loadData(){
        // If no presenter has been registered yet, nothing is requested.
        if (presenter!=null)
            presenter.loadPage(pageNo);
    }


    //点击事件
    @Override
    public void onClick(final View clickedView) {
        switch (clickedView.getId()){
            case R.id.album_download_photo://下载相册
                //当前页数
                int pageNum=pagingHelper.getPageIndex();
                // Saves only when the page index is inside the list; with 3 items, indexes 0 to 2
                // pass, and an empty list saves nothing.
                if ((list.size()-1)>=pageNum){
                    // Hands ImageSaver the photo's image value and its id turned into a string.
                    ImageSaver.saveImage(list.get(pageNum).getImage(),list.get(pageNum).getId()+"",activity);
                    ToastUtils.showToast(getString(R.string.download_success),false);
                }
                break;
            case R.id.album_import_photo://导入相册
                // Logs an analytics event before the camera permission is requested.
                MobclickAgent.onEvent(activity," zm_sy_xc_add");
                //相机权限
                PermissionHelper.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, cameraRequestCode
                        , new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // The picker's result returns through onActivityResult under
                                // ImagePicker.REQUEST_CODE.
                                ImagePicker.open(AlbumFragment.this, 1, false);
                            }

                            @Override
                            public void onDenied() {
                                // On denial a permission dialog is shown whose confirm and cancel
                                // callbacks are both empty.
                                PermissionHelper.showPermissionDialog(getActivity(), getString(R.string.need_permission_camera), new PermissionHelper.PermissionDenyCallback() {
                                            @Override
                                            public void onConfirm() {
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        }
                                        , permissionRequestCode);
                            }
                        });
                break;
            case R.id.album_delete_layout://删除


                DialogUtils.showConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        // The position written by AlbumAdapter when it bound the tapped delete
                        // area.
                        int currentPositon = (int) clickedView.getTag();
                        // The delete request goes out first, and the item is then removed locally
                        // whatever the server replies, because AlbumModel.deletePhoto ignores the
                        // result.
                        presenter.deletePhoto(list.get(currentPositon).getId()+"");
                        adapter.getData().remove(currentPositon);
                        adapter.notifyDataSetChanged();
                        // When the removed item was the last one, the view scrolls back to the new
                        // last item; removing index 4 of 5 leaves 4 items, so it scrolls to index
                        // 3.
                        if (currentPositon>adapter.getData().size()-1){
                            pagingHelper.scrollToPosition(adapter.getData().size()-1);
                        }
                        // Refreshes the counter by hand, since the new total is not announced by a
                        // page change.
                        pageNumText.setText((pagingHelper.getPageIndex()+1)+"/"+list.size());
                        ToastUtils.showToast("删除成功！",false);

                        // Once the last photo is gone, the same empty state as an empty first load
                        // is shown.
                        if (adapter.getData().size() == 0) {
                            contentLayout.setVisibility(View.GONE);
                            pageNumText.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });

                break;
        }
    }



    /**
     * Called by the AlbumPresenterImpl constructor to bind the presenter to this view.
     */
    public void setPresenter(AlbumContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAlbums(AlbumListBean response) {
        // Only while pageNo is 1 does a response replace the list; later pages are appended.
        if (pageNo==1){
            list.clear();
        }
        list.addAll(response.getData());
        adapter.notifyDataSetChanged();
        // Shows the empty layout and hides the content and counter for an empty list, and the
        // reverse otherwise.
        if (list.size()==0){
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            pageNumText.setVisibility(View.GONE);
        } else {
            pageNumText.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        // A non-zero next cursor means more data exists, so pageNo advances and the next loadData
        // asks for the following page.
        if (response.getNextCursor()!=0){
            pageNo++;
        }
        // The page index is zero-based, so index 0 of 10 items shows "1/10".
        pageNumText.setText((pagingHelper.getPageIndex()+1)+"/"+list.size());
    }

    private CommonRecyclerAdapter getAdapter(){
        // Creates the adapter only once and binds AlbumAdapter with this fragment as the click
        // listener, so its delete taps reach onClick.
        if (adapter==null){
            adapter=new CommonRecyclerAdapter(activity);
            //相册列表初始化(内容和响应监听)
            adapter.setItemBinder(new AlbumAdapter(this));
        }
        return adapter;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to PermissionHelper first, including those that are not from
        // the picker.
        PermissionHelper.onActivityResult(requestCode, getActivity());
        // Only an OK result of the picker's request is handled, and only the first selected path is
        // passed on.
        if (requestCode == ImagePicker.REQUEST_CODE &&
                resultCode == Activity.RESULT_OK) {
            List<String> selectedPaths = Matisse.obtainPathResult(data);

            // Moves on only when at least one non-empty path came back from Matisse.
            if (selectedPaths!=null&&selectedPaths.size()>0&&!TextUtils.isEmpty(selectedPaths.get(0))){
                Intent searchIntent=new Intent(activity, SearchActivity.class);
                //从相册中导入图片
                searchIntent.putExtra("type",1);
                searchIntent.putExtra("imagepath",selectedPaths.get(0));
                startActivity(searchIntent);
            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the outcome so PermissionHelper can run the onGranted or onDenied callback from
        // the import button.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        /**
         * 统计
         */
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        /**
         * 统计
         */
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(activity);
    }


}
