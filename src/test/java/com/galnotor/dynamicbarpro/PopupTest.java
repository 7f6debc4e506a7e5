/*
 * Opens the bar's extended card and checks the pages built for posted notifications and the
 * options page. Each test gets a connected bar and listener from the fields, posts through Phone,
 * and opens the popup with open. It reaches page views through the ViewPager2's inner RecyclerView
 * by adapter position. The SessionController shadow answers MediaController's playback state and
 * metadata with static values a test sets, so the media page reads a chosen session. Replies and
 * actions that are sent are read back as broadcasts recorded on the shadow application.
 */
package com.galnotor.dynamicbarpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;
import com.galnotor.dynamicbarpro.services.DynamicBarNotificationListener;
import com.galnotor.dynamicbarpro.ui.AddDotsView;
import com.galnotor.dynamicbarpro.ui.EqualizerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;

import java.util.List;

import app.adapter.NotificationAdapter;

/**
 * What a tap on the bar opens: the notification pages and the options page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PopupTest.SessionController.class)
public class PopupTest {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Field initialisers run for every test instance, so each test gets freshly connected services
     * before its body.
     */
    final DynamicBarAccessibilityService bar = Phone.connectBar();
    final DynamicBarNotificationListener listener = Phone.connectListener();

    /** Every controller reports the session state that a test sets, as a live session would. */
    @Implements(MediaController.class)
    public static class SessionController extends ShadowMediaController {
        /**
         * Static and shared by every controller. A test sets both before posting and may change
         * them before a rebind; they are not reset between tests.
         */
        static PlaybackState state;
        static MediaMetadata metadata;

        @Implementation
        protected PlaybackState getPlaybackState() {
            return state;
        }

        @Implementation
        protected MediaMetadata getMetadata() {
            return metadata;
        }
    }

    @Test
    public void messagePageShowsItsTextsAndSendsAReply() {
        Notification.Action reply = new Notification.Action.Builder(null, "Answer", broadcast("reply"))
                .setSemanticAction(Notification.Action.SEMANTIC_ACTION_REPLY)
                .addRemoteInput(new RemoteInput.Builder("answer").build()).build();
        Phone.post(listener, Phone.sbn("com.example.chat", Phone.builder("msg", "Alice", "Lunch?").addAction(reply).build()));
        View page = open(0);
        assertEquals("Alice", text(page, R.id.notification_title_textView));
        assertEquals("Lunch?", text(page, R.id.notification_detail_text_view));
        assertEquals("Chat", text(page, R.id.app_name_text_view));

        // A reply of only spaces must send nothing and leave the action buttons visible.
        sendReply(page, "  ");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.action_button_layout).getVisibility());

        // The typed text must come back under the RemoteInput key "answer" in the sent broadcast,
        // and the reply field must close.
        sendReply(page, "On my way");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("reply", sent.getAction());
        assertEquals("On my way", RemoteInput.getResultsFromIntent(sent).getCharSequence("answer").toString());
        assertEquals(View.GONE, page.findViewById(R.id.msg_reply_layout).getVisibility());
    }

    @Test
    public void replyIsFoundByTitleWhenTheActionHasNoSemantics() {
        // This action has a RemoteInput but no semantic action, so the reply must be found by its
        // title.
        Notification.Action quickReply = new Notification.Action.Builder(null, "Quick Reply", broadcast("reply"))
                .addRemoteInput(new RemoteInput.Builder("answer").build()).build();
        Notification.Action markRead = new Notification.Action.Builder(null, "Mark read", broadcast("read")).build();
        Phone.post(listener, Phone.sbn("com.example.chat", Phone.builder("msg", "Alice", "Lunch?")
                .addAction(quickReply).addAction(markRead).build()));
        View page = open(0);
        ViewGroup actions = page.findViewById(R.id.action_button_layout);
        // Child 1 is the action without a RemoteInput; clicking it must fire its broadcast
        // directly.
        actions.getChildAt(1).performClick();
        Phone.idle();
        assertEquals("read", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        actions.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.msg_reply_layout).getVisibility());
        // The send button's tag holds the reply action that was chosen.
        assertSame(quickReply.actionIntent, ((Notification.Action) page.findViewById(R.id.btn_send_msg).getTag()).actionIntent);

        DynamicBarAccessibilityService.hideExtendedNotification(bar);
        Phone.idle();
        // A "Reply" action with no RemoteInput; pressing send must fire that action's intent, read
        // back as the last broadcast.
        Notification.Action replyInApp = new Notification.Action.Builder(null, "Reply", broadcast("open reply")).build();
        Phone.post(listener, Phone.sbn("com.example.mail", Phone.builder("msg", "Bob", "Hi").addAction(replyInApp).build()));
        sendReply(open(0), "Hello");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("open reply", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void mediaPageFollowsTheSessionAndReusesItsRow() {
        // Playing at 60000 ms with a duration of 215000 ms; the page works in seconds, so the
        // seekbar has max 215 and progress 60, and both times go through formatElapsedTime.
        SessionController.state = new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 60000, 1).build();
        SessionController.metadata = new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Artist").putString(MediaMetadata.METADATA_KEY_ALBUM, "Album")
                .putLong(MediaMetadata.METADATA_KEY_DURATION, 215000).build();
        // The session token is attached through MediaStyle, so the page builds a controller whose
        // calls the shadow answers.
        MediaSession session = new MediaSession(app, "player");
        Phone.post(listener, Phone.sbn("com.example.music", Phone.builder("transport", "Song", "Artist")
                .setStyle(new Notification.MediaStyle().setMediaSession(session.getSessionToken())).build()));
        View page = open(0);
        assertEquals("Song", text(page, R.id.notification_title_textView));
        assertEquals("Artist / Album", text(page, R.id.notification_detail_text_view));
        assertEquals(DateUtils.formatElapsedTime(215), text(page, R.id.media_total_time_text_view));
        assertEquals(DateUtils.formatElapsedTime(60), text(page, R.id.media_current_time_text_view));
        SeekBar seekBar = page.findViewById(R.id.media_seekbar);
        assertEquals(215, seekBar.getMax());
        assertEquals(60, seekBar.getProgress());
        assertTrue(((EqualizerView) page.findViewById(R.id.equalizer_view)).playing);
        ImageButton play = page.findViewById(R.id.play_btn);
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Pressing play while playing must swap the icon to the play drawable.
        play.performClick();
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // With a null state, rebinding position 0 must reuse the same row view, hide the seekbar
        // and stop the equalizer.
        SessionController.state = null;
        View row = ((ViewGroup) page).getChildAt(0);
        pager().getAdapter().onBindViewHolder(holder(0), 0);
        assertSame(row, ((ViewGroup) page).getChildAt(0));
        assertEquals(View.GONE, seekBar.getVisibility());
        assertTrue(!((EqualizerView) page.findViewById(R.id.equalizer_view)).playing);
        // The clear button must remove the entry from the bar's list.
        page.findViewById(R.id.btn_clear_notification).performClick();
        Phone.idle();
        assertTrue(bar.notifications.isEmpty());
    }

    @Test
    public void defaultAndNavigationLayoutsAndUnknownCategories() {
        Phone.post(listener, Phone.sbn("com.example.mail", Phone.builder("email", "Report", "In").build()));
        // A long navigation title must go to the marquee text on the bar, and both icons must stay
        // inside the small island's padding.
        String turn = "Turn left on Elm St, then keep right at the fork by the old station";
        Phone.post(listener, Phone.sbn("com.example.maps", Phone.builder("navigation", turn, "200 m")
                .setSubText("Main street").build()));
        assertEquals(turn, ((TextView) bar.dynamicBarView.findViewById(R.id.notification_marquee_msg)).getText().toString());
        ViewGroup icons = bar.dynamicBarView.findViewById(R.id.small_island_layout);
        assertTrue(icons.findViewById(R.id.notification_large_icon_view).getLeft() >= icons.getPaddingLeft());
        assertTrue(icons.findViewById(R.id.notification_small_icon).getRight() <= icons.getWidth() - icons.getPaddingRight());
        View navigation = open(0);
        assertEquals("Main street", text(navigation, R.id.notification_sub_text_view));
        assertEquals("200 m", text(navigation, R.id.notification_text_textView));
        // Jumps to page 1 without animation; the dots view must follow the current page.
        pager().setCurrentItem(1, false);
        Phone.idle();
        assertEquals(1, ((AddDotsView) bar.extendedCardView.findViewById(R.id.dots_view)).currentPage);
        View email = page(1);
        assertEquals("Report", text(email, R.id.notification_title_textView));

        NotificationAdapter adapter = (NotificationAdapter) pager().getAdapter();
        // A category the adapter does not handle must bind to an empty page.
        bar.notifications.get(1).category = "car_emergency";
        adapter.onBindViewHolder(holder(1), 1);
        assertEquals(0, ((ViewGroup) holder(1).itemView).getChildCount());
    }

    @Test
    public void dismissingPagesSendsTheDeleteIntentAndClosesThePopupAfterTheLast() {
        // With key dismiss on, clearing a page sends that notification's delete intent. The popup
        // stays open while entries remain and closes after the last one.
        Phone.prefs().edit().putBoolean("key dismiss", true).commit();
        Phone.post(listener, Phone.sbn("com.example.mail", Phone.builder("email", "Report", "In").build()));
        Phone.post(listener, Phone.sbn("com.example.chat", Phone.builder("msg", "Alice", "Lunch?")
                .setDeleteIntent(broadcast("deleted")).build()));
        View page = open(0);
        page.findViewById(R.id.btn_clear_notification).performClick();
        Phone.idle();
        assertEquals(1, bar.notifications.size());
        // The dots count must follow the one remaining entry.
        assertEquals(1, ((AddDotsView) bar.extendedCardView.findViewById(R.id.dots_view)).totalDots);
        assertEquals("deleted", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(View.VISIBLE, bar.extendedCardView.getVisibility());

        page(0).findViewById(R.id.btn_clear_notification).performClick();
        Phone.idle();
        assertTrue(bar.notifications.isEmpty());
        assertEquals(View.GONE, bar.extendedCardView.getVisibility());
    }

    @Test
    public void optionsPagePerformsItsActions() {
        // Each options button must perform its global action in click order, and the card must be
        // closed afterwards.
        DynamicBarAccessibilityService.showExtendedNotification(bar, 302);
        Phone.idle();
        bar.customOptionsLayout.findViewById(R.id.btn_power_options).performClick();
        bar.customOptionsLayout.findViewById(R.id.btn_screen_lock).performClick();
        bar.customOptionsLayout.findViewById(R.id.btn_screenshot).performClick();
        Phone.idle();
        List<Integer> actions = shadowOf(bar).getGlobalActionsPerformed();
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG, AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN,
                AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT), actions);
        assertEquals(View.GONE, bar.extendedCardView.getVisibility());

        DynamicBarAccessibilityService.showExtendedNotification(bar, 302);
        bar.customOptionsLayout.findViewById(R.id.btn_app_setting).performClick();
        assertEquals(DynamicBarSettingsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    PendingIntent broadcast(String action) {
        // FLAG_MUTABLE lets RemoteInput results be filled into the fired intent; the request code
        // from the action's hash keeps different actions apart.
        return PendingIntent.getBroadcast(app, action.hashCode(), new Intent(action), PendingIntent.FLAG_MUTABLE);
    }

    ViewPager2 pager() {
        return bar.extendedCardView.findViewById(R.id.viewPager);
    }

    View open(int position) {
        // Opens the popup and idles, so the pager is laid out before a page is read.
        DynamicBarAccessibilityService.showExtendedNotification(bar, 300);
        Phone.idle();
        return page(position);
    }

    RecyclerView.ViewHolder holder(int position) {
        // Child 0 of the ViewPager2 is its inner RecyclerView. findViewHolderForAdapterPosition
        // returns null for a position that is not laid out, so a page must be shown or kept bound
        // before it is read.
        return ((RecyclerView) pager().getChildAt(0)).findViewHolderForAdapterPosition(position);
    }

    View page(int position) {
        return holder(position).itemView;
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Opens the reply field from the first action button, types the text, presses send and idles.
     */
    static void sendReply(View page, String reply) {
        ((LinearLayout) page.findViewById(R.id.action_button_layout)).getChildAt(0).performClick();
        ((EditText) page.findViewById(R.id.msg_reply_edit_text)).setText(reply);
        page.findViewById(R.id.btn_send_msg).performClick();
        Phone.idle();
    }
}
