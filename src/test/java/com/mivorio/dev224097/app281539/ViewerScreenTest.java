/*
 * Tests the viewer Gallery65176_Content. They cover paging with titles and captions, the captions
 * toggle across pages and recreation, sharing from the toolbar and from the photo's context menu,
 * Up to the index, Glide's bitmap config, and the hidden wallpaper entries. open builds the viewer
 * at a given index_position, and page lookups go through Screens.
 */
package com.mivorio.dev224097.app281539;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerScreenTest {

    @Test
    public void pagesThroughThePhotosWithTheirTitlesAndCaptions() {
        // Without index_position the viewer starts on page 0.
        Gallery65176_Content viewer = Robolectric.buildActivity(Gallery65176_Content.class).setup().get();
        assertEquals(0, viewer.pager.getCurrentItem());
        assertEquals("Red", Screens.pageText(viewer, 0, R.id.title));

        viewer.pager.setCurrentItem(1);
        // Idling lets the page change settle before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("Green", Screens.pageText(viewer, 1, R.id.title));
        assertEquals("A plain green placeholder photo.", Screens.pageText(viewer, 1, R.id.caption));
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() {
        ActivityController<Gallery65176_Content> controller = open(0);
        Gallery65176_Content viewer = controller.get();
        // The first toggle hides captions: the current page fades out, while the neighbour page
        // that already exists changes without animation.
        assertTrue(toolbarMenu(viewer).performIdentifierAction(R.id.captions, 0));
        View current = caption(viewer, 0);
        assertEquals(View.INVISIBLE, current.getVisibility());
        assertTrue(current.getAnimation() instanceof AlphaAnimation);
        assertEquals(View.INVISIBLE, caption(viewer, 1).getVisibility());
        assertNull(caption(viewer, 1).getAnimation());

        // Page 2, reached only after the toggle, must also come up hidden.
        viewer.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, caption(viewer, 2).getVisibility());

        // Separates log output from before and after recreation.
        System.out.println("RECREATE");
        // Recreation rebuilds the activity and its fragments; the hidden state must survive it
        // through the fragments' arguments.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, caption(viewer, 1).getVisibility());
        assertEquals(View.INVISIBLE, caption(viewer, 2).getVisibility());
        // A second toggle shows captions on both pages again.
        toolbarMenu(viewer).performIdentifierAction(R.id.captions, 0);
        assertEquals(View.VISIBLE, caption(viewer, 2).getVisibility());
        assertEquals(View.VISIBLE, caption(viewer, 1).getVisibility());
    }

    @Test
    public void sharesTheCurrentPhotoFromTheToolbarAndItsContextMenu() {
        Gallery65176_Content viewer = open(1).get();
        assertNotNull(toolbarMenu(viewer).findItem(R.id.share).getIcon());
        assertTrue(toolbarMenu(viewer).performIdentifierAction(R.id.share, 0));
        // Page 1 is green.jpg; the toolbar action and the long-press menu must produce the same
        // chooser.
        Screens.assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), "green.jpg");

        // The long press works on the page's photo because the fragment registered it for a
        // context menu.
        Screens.page(viewer, 1).getView().findViewById(R.id.photo).performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(viewer.getString(R.string.photo_context_menu_title), menu.getTitle());
        menu.clickOnItem(0);
        Screens.assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), "green.jpg");
    }

    @Test
    public void upReturnsToTheIndex() {
        Gallery65176_Content viewer = open(2).get();
        // Opened on position 2, the viewer shows Up because its parent class loads and differs
        // from its own.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        ViewGroup toolbar = (ViewGroup) viewer.findViewById(R.id.toolbar);
        // The toolbar's Up button is an ImageButton child, so clicking every ImageButton reaches
        // it without an id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Intent up = shadowOf(viewer).getNextStartedActivity();
        // Up starts the index through the base activity's parent lookup.
        assertEquals(Gallery65176.class.getName(), up.getComponent().getClassName());
    }

    @Test
    public void pagePhotoIsDecodedByGlideWithTheAppsModule() throws Exception {
        Gallery65176_Content viewer = open(0).get();
        ImageView photo = (ImageView) Screens.page(viewer, 0).getView().findViewById(R.id.photo);
        Screens.idleUntil(() -> photo.getDrawable() != null);
        // Glide 3 decodes a JPEG as RGB_565 unless a module asks for ARGB_8888.
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) photo.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void wallpaperEntriesStayBehindTheLicenceCheck() {
        Gallery65176_Content viewer = open(0).get();
        // Captions stay in the menu while set_as_wallpaper is absent, and the context menu offers
        // only the share entry.
        assertNotNull(toolbarMenu(viewer).findItem(R.id.captions));
        assertNull(toolbarMenu(viewer).findItem(R.id.set_as_wallpaper));
        Screens.page(viewer, 0).getView().findViewById(R.id.photo).performLongClick();
        assertEquals(1, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter().getCount());

        Screens.assertWallpaperEntryDoesNothing(viewer);
    }

    private static ActivityController<Gallery65176_Content> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery65176_Content.class).putExtra("index_position", position);
        // setup runs create, start, resume and visible, so the pages and the toolbar menu exist on
        // return.
        return Robolectric.buildActivity(Gallery65176_Content.class, intent).setup();
    }

    private static Menu toolbarMenu(Gallery65176_Content viewer) {
        // Reads the menu of the toolbar view itself, which holds the activity's menu items.
        return ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu();
    }

    private static View caption(Gallery65176_Content viewer, int position) {
        // Goes through Screens.page, so a page not yet made is made first.
        return Screens.page(viewer, position).getView().findViewById(R.id.caption);
    }
}
