/*
 * Lets the user search photo size specs by keyword, pick one from a paged list, and then either
 * open the camera with that spec or submit a locally chosen image for a preview. Every edit of the
 * search box restarts the query at page 1, and the load-more gesture asks for the page held in
 * pageNo. Replies come back through showSizeList, which replaces the list when they answer page 1
 * and appends to it otherwise. The presenter is created in onCreate and hands itself back through
 * setPresenter before any view or data setup runs. The intent extra "type" decides which path a
 * pick takes.
 */
package com.allaria.zjzzz.module.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaria.zjzzz.R;
import com.allaria.zjzzz.base.BaseActivity;
import com.allaria.zjzzz.bean.preview.PreviewPhotoListBean;
import com.allaria.zjzzz.bean.size.SelectSizeBean;
import com.allaria.zjzzz.bean.size.SelectSizeListBean;
import com.allaria.zjzzz.config.Constants;
import com.allaria.zjzzz.dialog.LoadingDialog;
import com.allaria.zjzzz.module.editphoto.EditPhotoActivity;
import com.app.module.photograph.CameraActivity;
import com.allaria.zjzzz.utils.ImageSaver;
import com.allaria.zjzzz.utils.ToastUtils;
import com.allaria.zjzzz.view.view.ListenerHolder;
import com.allaria.zjzzz.view.view.CommonRecyclerAdapter;
import com.allaria.zjzzz.view.view.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.allaria.zjzzz.view.view.recycleview.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchContract.View, OnLoadMoreListener {

    private ImageView backButton;

    private RecyclerView recyclerView;

    private CommonRecyclerAdapter adapter;

    private SwipeToLoadLayout swipeToLoadLayout;

    private LoadingDialog loadingDialog;

    /**
     * Backing list shared with the adapter through setData in initData; showSizeList clears it and
     * appends to it, and the click handler reads the picked item from it.
     */
    private List<SelectSizeBean> list = new ArrayList<>();

    private TextView hintView;

    private EditText searchEditText;

    private TextView noDataView;

    private SearchContract.Presenter presenter;

    /**
     * Next page to request. It starts at 1, is reset to 1 on each text change, and is set to the
     * answered page plus one when a reply reports more pages.
     */
    private int pageNo = 1;

    /**
     * Index of the row currently marked checked; it is reset to 0 whenever a first-page reply
     * arrives.
     */
    private int selectedPosition;

    /**
     * Id of the picked spec; 0 means nothing is picked, which goNext treats as no selection.
     */
    private int selectedSizeId = 0;

    private int type;//0是正常流程大小,1从本地选图而来

    private String imagePath;

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The constructor calls setPresenter on this activity, so presenter is set from here on;
        // initViews and initData both depend on that.
        new SearchPresenterImpl(this);
        initViews();
        initData();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        backButton = (ImageView) findViewById(R.id.search_back);
        backButton.setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.search_searedit);
        noDataView = (TextView) findViewById(R.id.search_nodata);

        // Load-more stays off until a reply reports a further page.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getAdapter creates the adapter on first use, so adapter is non-null by the time the
        // click listener is attached below.
        recyclerView.setAdapter(getAdapter());
        swipeToLoadLayout.setOnLoadMoreListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit starts a fresh query from the first page, so its reply replaces the
                // list instead of appending to it.
                pageNo = 1;
                presenter.search(searchEditText.getText().toString().trim(), pageNo);
            }
        });
        adapter.setOnItemClickListener(new ListenerHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // A position of -1 means the view has no adapter position; the size check also
                // excludes positions past the data, such as a footer row.
                int currIndex = recyclerView.getChildAdapterPosition(view);
                if (currIndex != -1 && currIndex < list.size()) {
                    // Moves the checked mark from the old row to the new one and redraws both, so
                    // SearchItemAdapter repaints their backgrounds.
                    list.get(selectedPosition).setIsChecked(0);
                    list.get(currIndex).setIsChecked(1);
                    adapter.notifyItemChanged(selectedPosition);
                    adapter.notifyItemChanged(currIndex);
                    selectedPosition = currIndex;
                    selectedSizeId = list.get(currIndex).getId();
                    goNext();
                    Constants.Select_Size_height = list.get(currIndex).getHeight();
                    Constants.Select_Size_Name = list.get(currIndex).getName();
                    Constants.Select_Size_width = list.get(currIndex).getWidth();
                }
            }
        });
    }

    private void initData() {
        adapter.setData(list);
        Intent intent = getIntent();
        // type defaults to 0, the camera path, when the extra is absent; only type 1 reads the
        // image path, which goNext later encodes.
        type = intent.getIntExtra("type", 0);
        if (type == 1) {
            imagePath = intent.getStringExtra("imagepath");
        }
        // The initial load sends an empty key for page 1.
        presenter.search("", pageNo);
    }

    private CommonRecyclerAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CommonRecyclerAdapter(this);
            adapter.setItemBinder(new SearchItemAdapter(this));
        }
        return adapter;
    }

    @Override
    public void showSizeList(SelectSizeListBean sizeListBean, int requestedPage) {
        swipeToLoadLayout.setLoadingMore(false);
        // A reply without data leaves the list, the page counter and the load-more flag unchanged.
        if (sizeListBean.getData() != null) {
            // the page this reply answers, not pageNo, which a later query may have moved
            boolean firstPage = requestedPage == 1;
            // A non-zero cursor only signals that more pages exist. The cursor value itself is
            // never sent; the next request uses the answered page + 1.
            if (sizeListBean.getNextCursor() != 0) {
                pageNo = requestedPage + 1;
                swipeToLoadLayout.setLoadMoreEnabled(true);
            } else {
                swipeToLoadLayout.setLoadMoreEnabled(false);
                View footView = LayoutInflater.from(this).inflate(R.layout.footview_nodata, null);
                adapter.addFooterView(footView);
            }
            // Example: typing a new key sends page 1, and its reply clears the old rows and the
            // selection before adding the new items; a reply for page 2 only appends.
            if (firstPage) {
                list.clear();
                adapter.clearData();
                selectedSizeId = 0;
                selectedPosition = 0;
            }
            list.addAll(sizeListBean.getData());
            // The empty-state text shows only when the combined list is still empty after this
            // reply has been added.
            if (list.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPreview(PreviewPhotoListBean previewPhotoListBean) {
        // Only a non-empty photo list opens the editor; a null or empty list leaves the user on
        // this screen.
        if (previewPhotoListBean.getPhotoList() != null && previewPhotoListBean.getPhotoList().size() != 0) {
            Intent intent = new Intent(SearchActivity.this, EditPhotoActivity.class);
            intent.putExtra(CameraActivity.EXTRA_PREVIEW_LIST, previewPhotoListBean);
            startActivity(intent);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(message, true);
    }

    @Override
    public void finishLoadMore() {
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }

    /**
     * Hides the soft keyboard, but only when a focused view with a window token exists.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null && currentFocus.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;
        }
    }

    /**
     * Chooses the path after a pick. With no id it shows a prompt toast. Type 0 opens the camera
     * with the spec id under "specid". Any other type encodes the stored image and sends it with
     * the id as text, and the preview comes back through showPreview.
     */
    private void goNext() {
        if (selectedSizeId == 0) {
            ToastUtils.showToast("请选择尺寸");
        } else if (type == 0) {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("specid", selectedSizeId);
            startActivity(intent);
        } else {
            presenter.submitPhoto(ImageSaver.encodeImage(imagePath), selectedSizeId + "");
        }
    }

    @Override
    public void onLoadMore() {
        // Reuses the current text and pageNo, which the last reply set to the page after the one
        // it answered.
        presenter.search(searchEditText.getText().toString().trim(), pageNo);
    }
}
