/*
 * Binds one album photo per page item: the image is loaded through the shared ImageLoader, the
 * spec name becomes the title, and the delete area is tagged with the item's position so one
 * shared click listener can tell which photo was tapped. AlbumFragment passes itself as that
 * listener, and it is attached only when non-null.
 */
package com.allaria.zjzzz.module.album;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.allaria.zjzzz.R;
import com.allaria.zjzzz.bean.album.ALbumBean;
import com.allaria.zjzzz.utils.fresco.ImageLoader;
import com.allaria.zjzzz.view.view.BaseRecyclerAdapter;
import com.allaria.zjzzz.view.view.ViewHolder;

import java.util.List;

/**
 *  相册item绑定
 */

public class AlbumAdapter extends BaseRecyclerAdapter {

    private View.OnClickListener clickListener;

    public AlbumAdapter(View.OnClickListener clickListener){
        this.clickListener=clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_viewpager_item;
    }

    @Override
    public void convert(ViewHolder holder, int position, List list) {
        //照片
        SimpleDraweeView imgUrl= (SimpleDraweeView) holder.getView(R.id.album_viewpager_item_photo);

        // The list must hold ALbumBean entries; any other element type fails this cast with a
        // ClassCastException.
        ALbumBean bean= (ALbumBean) list.get(position);
        //显示图片
       ImageLoader.getInstance().load(imgUrl,bean.getImage());

        //规格名称
        TextView photoTitle= (TextView) holder.getView(R.id.photo_title);
        photoTitle.setText(bean.getSpecName());

        //点击监听  相册可以删除
        LinearLayout layout= (LinearLayout) holder.getView(R.id.album_delete_layout);
        // AlbumFragment reads this tag back as an int when a delete is confirmed, so it must stay
        // the bound position.
        layout.setTag(position);
        if (clickListener!=null){
            layout.setOnClickListener(clickListener);
        }
    }
}
