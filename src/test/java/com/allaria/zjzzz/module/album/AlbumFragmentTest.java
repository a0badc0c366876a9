/*
 * Drives the album tab of MainActivity under Robolectric against the StubServer rule. openAlbum
 * seeds the server with a given number of preview photos, opens the tab and captures the pager.
 * The helpers then read the current/total page label, wait for a page's view holder and delete a
 * page through its confirm dialog. Each test checks both the screen and the server's album list: a
 * deletion shows in the adapter count at once and on the server only after polling. openAlbum must
 * run first, because label, page and delete use the main and pages fields it sets.
 */
package com.allaria.zjzzz.module.album;

import static com.allaria.zjzzz.StubServer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allaria.zjzzz.R;
import com.allaria.zjzzz.StubServer;
import com.allaria.zjzzz.module.main.MainActivity;
import com.allaria.zjzzz.module.search.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {
    @Rule
    public final StubServer server = new StubServer();

    private MainActivity main;
    private RecyclerView pages;

    private String label() {
        return ((TextView) main.findViewById(R.id.album_pageNum)).getText().toString();
    }

    /**
     * Every StubServer.preview(i) call runs before the activity starts, so the photos are already
     * on the server when the tab loads. With 0 nothing is seeded and the empty layout is expected.
     */
    private AlbumFragment openAlbum(int photos) throws Exception {
        for (int i = 1; i <= photos; i++) {
            StubServer.preview(i);
        }
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab_album).performClick();
        // The pager is awaited rather than looked up straight after the click, since it may not
        // exist until the tab switch has completed.
        await(() -> main.findViewById(R.id.album_viewpager) != null);
        pages = main.findViewById(R.id.album_viewpager);
        // The fragment is found in main_container, so this cast holds only while the album tab is
        // the one shown there.
        return (AlbumFragment) main.getFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * RecyclerView binds view holders lazily, so this waits until position index is laid out
     * before handing back its item view.
     */
    private View page(int index) {
        await(() -> pages.findViewHolderForAdapterPosition(index) != null);
        return pages.findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * Deleting takes two taps: the page's delete area opens a dialog, and its confirm_ok button
     * carries out the deletion.
     */
    private void delete(int index) {
        page(index).findViewById(R.id.album_delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
    }

    /**
     * Counts the entries under data.data in the first page of the server's album list, giving the
     * server-side photo count independently of the adapter.
     */
    private int albumSize() throws Exception {
        return StubServer.call("album/list?pageNo=1", null).getAsJsonObject("data").getAsJsonArray("data").size();
    }

    @Test
    public void pagesThroughPhotosDownloadsAndDeletesOne() throws Exception {
        openAlbum(3);
        // The label reads current/total, so with three seeded photos the first page shows 1/3.
        await(() -> "1/3".equals(label()));
        assertEquals("小一寸", ((TextView) page(0).findViewById(R.id.photo_title)).getText().toString());
        // Scrolling by one full pager width moves to the next page, which turns the label into
        // 2/3.
        pages.scrollBy(pages.getWidth(), 0);
        await(() -> "2/3".equals(label()));
        assertEquals("二寸", ((TextView) page(1).findViewById(R.id.photo_title)).getText().toString());

        // The download takes the current page, the second photo. The file is therefore expected
        // under Pictures as 2.jpg, matching the served JPEG byte for byte.
        main.findViewById(R.id.album_download_photo).performClick();
        assertEquals(main.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "2.jpg");
        await(() -> saved.length() > 0);
        assertArrayEquals(StubServer.jpeg(), Files.readAllBytes(saved.toPath()));

        // The adapter count drops to two straight away, while the server's list is polled because
        // its deletion may land later. An exception during polling counts as not yet.
        delete(1);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pages.getAdapter().getItemCount());
        await(() -> {
            try {
                return albumSize() == 2;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void deletingTheLastPageShowsThePageBeforeAndAnEmptyAlbumOffersToMakeOne() throws Exception {
        openAlbum(2);
        await(() -> "1/2".equals(label()));
        pages.scrollBy(pages.getWidth(), 0);
        await(() -> "2/2".equals(label()));
        // Deleting the last of two pages leaves only the first, so the label falls back to 1/1
        // instead of pointing past the end.
        delete(1);
        await(() -> "1/1".equals(label()));
        // Removing the only photo swaps mLlContent for the empty layout, whose mTvGo button starts
        // SearchActivity.
        delete(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.album_empty_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mLlContent).getVisibility());

        main.findViewById(R.id.mTvGo).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyAlbumAndAFailedRequestAndAnImportedPhoto() throws Exception {
        AlbumFragment album = openAlbum(0);
        // With nothing seeded the empty layout appears and the import button stays hidden.
        await(() -> main.findViewById(R.id.album_empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.album_import_photo).getVisibility());

        File photo = StubServer.jpegFile();
        // Hands the fragment a picked-image result under request code 23, the same code the camera
        // screen's album picker uses. The fragment passes the file on to SearchActivity with type
        // 1 and the file's path as imagepath.
        album.onActivityResult(23, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(1, search.getIntExtra("type", 0));
        assertEquals(photo.getPath(), search.getStringExtra("imagepath"));

        // With the server stopped, a reload ends in the network-error toast.
        StubServer.stop();
        album.loadData();
        await(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
    }
}
