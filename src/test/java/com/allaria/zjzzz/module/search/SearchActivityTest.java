/*
 * Tests SearchActivity's size list against the StubServer rule. open builds the activity from an
 * intent and waits for the first page of ten sizes. row and background read a bound row and its
 * colour. The intent decides what a tapped row does: type 0 starts CameraActivity with the size's
 * specid, while type 1 with an imagepath uploads that image and opens EditPhotoActivity with the
 * previews. Typing in the search box reloads the list for the new key, and scrolling down appends
 * pages until the last one adds a footer.
 */
package com.allaria.zjzzz.module.search;

import static com.allaria.zjzzz.StubServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allaria.zjzzz.R;
import com.allaria.zjzzz.StubServer;
import com.allaria.zjzzz.bean.preview.PreviewPhotoListBean;
import com.allaria.zjzzz.bean.size.SelectSizeBean;
import com.allaria.zjzzz.config.Constants;
import com.allaria.zjzzz.module.editphoto.EditPhotoActivity;
import com.allaria.zjzzz.module.main.MainActivity;
import com.allaria.zjzzz.view.view.CommonRecyclerAdapter;
import com.app.module.photograph.CameraActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final StubServer server = new StubServer();

    private SearchActivity search;
    private RecyclerView list;

    private void open(Intent intent) throws Exception {
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        list = search.findViewById(R.id.swipe_target);
        // Ten adapter items plus at least one laid-out child mean the first page is both loaded
        // and drawn, so row lookups after this can succeed.
        await(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
    }

    private View row(int position) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Rows carry their highlight as a ColorDrawable background; any other background would make
     * this cast throw.
     */
    private int background(int position) {
        return ((ColorDrawable) row(position).getBackground()).getColor();
    }

    @Test
    public void takePhotoListsSizesAndTheTappedSizeOpensTheCamera() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_fragment_takepistrue).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The main screen's take-photo button starts SearchActivity with type 0.
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("type", -1));
        open(intent);
        assertEquals("一寸", ((TextView) row(0).findViewById(R.id.template_search_name)).getText().toString());
        // A row's spec line joins the size's use and its millimetre size with a bar.
        assertEquals("简历、入职、各类报名常用 | 25x35mm", ((TextView) row(0).findViewById(R.id.template_search_spec)).getText().toString());

        // Tapping size 1 starts the camera with specid 1 and stores that size's name and its
        // height of 413 in Constants' static fields.
        row(0).performClick();
        Intent camera = shadowOf(search).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(1, camera.getIntExtra("specid", 0));
        assertEquals("一寸", Constants.Select_Size_Name);
        assertEquals(413, Constants.Select_Size_height);
        int highlight = search.getResources().getColor(R.color.mainpage_tab_textcolor);
        // The highlight is applied after the click, so the test waits for row 0's background to
        // match mainpage_tab_textcolor.
        await(() -> background(0) == highlight);

        // the highlight moves to the next tapped row
        row(1).performClick();
        // Row 1 gives specid 2 and takes the highlight, while row 0 goes back to white, so only
        // one row is highlighted at a time.
        assertEquals(2, shadowOf(search).getNextStartedActivity().getIntExtra("specid", 0));
        await(() -> background(1) == highlight && background(0) == search.getResources().getColor(R.color.white));

        search.findViewById(R.id.search_back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void nextPagesAppendUntilTheLastAndANewKeyReplacesTheRows() throws Exception {
        open(new Intent());
        CommonRecyclerAdapter adapter = (CommonRecyclerAdapter) list.getAdapter();
        // A large scroll reaches the end and loads the next page, so ten rows become twenty; with
        // no footer yet the item count equals the data size.
        list.scrollBy(0, 100000);
        await(() -> adapter.getData().size() == 20);
        assertEquals(20, adapter.getItemCount());
        list.scrollBy(0, 100000);
        // The third page adds only five, for 25 in all, which makes it the last page.
        await(() -> adapter.getData().size() == 25);
        // the last page adds the footer and stops loading more
        assertEquals(26, adapter.getItemCount());
        // A further scroll after the last page must load nothing. The sleep gives any stray
        // request time to arrive before the count is checked again at 26.
        list.scrollBy(0, 100000);
        Thread.sleep(300);
        await(() -> true);
        assertEquals(26, adapter.getItemCount());

        ((EditText) search.findViewById(R.id.search_searedit)).setText("身份证");
        // A typed key replaces the rows with its single match. An item count of 2 is that row plus
        // the footer, and the no-data view stays hidden.
        await(() -> adapter.getData().size() == 1);
        assertEquals("身份证", ((SelectSizeBean) adapter.getData().get(0)).getName());
        assertEquals(2, adapter.getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.search_nodata).getVisibility());

        // two keys typed before either reply is shown: the second first page still replaces the rows
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        ((EditText) search.findViewById(R.id.search_searedit)).setText("");
        ((EditText) search.findViewById(R.id.search_searedit)).setText("身份证");
        // The hook set above runs work meant for the IO scheduler on the calling thread, so both
        // text changes start their requests back to back. reset restores normal scheduling for the
        // rest of the test.
        RxJavaHooks.reset();
        await(() -> true);
        // One row rather than two shows that the second key's first page replaced the rows instead
        // of being appended to them.
        assertEquals(1, adapter.getData().size());

        ((EditText) search.findViewById(R.id.search_searedit)).setText("没有这种尺寸");
        // A key with no match empties the data and shows search_nodata.
        await(() -> adapter.getData().isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_nodata).getVisibility());
    }

    @Test
    public void anImportedPhotoIsSentForPreviewAndEachColourShowsItsPhoto() throws Exception {
        File photo = StubServer.jpegFile();
        // Type 1 with an imagepath turns a row tap into a preview request for that image instead
        // of a camera start.
        open(new Intent().putExtra("type", 1).putExtra("imagepath", photo.getPath()));
        row(0).performClick();
        // The loading dialog shows while the upload runs and is gone by the time EditPhotoActivity
        // has been started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent edit = shadowOf(search).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // The previews arrive as a serialized PreviewPhotoListBean under previewphotolist, three
        // of them for this image.
        PreviewPhotoListBean photos = (PreviewPhotoListBean) edit.getSerializableExtra("previewphotolist");
        assertEquals(3, photos.getPhotoList().size());

        // The editor starts on the first preview and builds one swatch per preview; tapping a
        // swatch sets the photo view's tag to that preview's URL.
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, edit).setup().get();
        View photoView = editor.findViewById(R.id.edit_photo);
        assertEquals(photos.getPhotoList().get(0).getPhotoUrl(), photoView.getTag());
        android.view.ViewGroup swatches = editor.findViewById(R.id.edit_color_select);
        assertEquals(3, swatches.getChildCount());
        swatches.getChildAt(2).performClick();
        assertEquals(photos.getPhotoList().get(2).getPhotoUrl(), photoView.getTag());
        // the server got the image byte for byte
        assertTrue(java.util.Arrays.equals(StubServer.jpeg(), StubServer.get("files/photo_1.jpg")));
    }

    @Test
    public void aFailedReplyShowsItsMessageAndANetworkErrorSaysSo() throws Exception {
        // A path to a file that does not exist makes the reply fail; its message is shown as a
        // toast and no activity is started.
        open(new Intent().putExtra("type", 1).putExtra("imagepath", "/no/such/photo.jpg"));
        row(0).performClick();
        await(() -> "图片无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        // With the server stopped, the request for a new key fails with the network-error toast.
        StubServer.stop();
        ((EditText) search.findViewById(R.id.search_searedit)).setText("一寸");
        await(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        // a failed preview request ends the loading
        row(0).performClick();
        // The loading dialog opened by the tapped row is dismissed even though the preview request
        // failed.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
