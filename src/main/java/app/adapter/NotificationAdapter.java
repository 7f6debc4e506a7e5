/*
 * Binds a list of NotificationData into RecyclerView rows. Each row is an outer LinearLayout,
 * filled at bind time with a layout chosen by the notification's category: a message layout with
 * inline reply, a generic layout for call, email and stopwatch, a media layout with transport
 * controls, a navigation layout, or nothing for unknown categories. A media row is reused when it
 * is bound again for the same key; the other layouts are rebuilt on every bind. Icon loads share
 * one main-thread handler. Dismissal goes through the static dismissNotification, which edits the
 * host service's list at the index found in this adapter's list.
 */
package app.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.DismissListener;
import app.ui.AppUtils;
import components.NotificationHost;
import model.IslandTheme;
import model.NotificationData;
import views.NotificationViews;

import com.galnotor.dynamicbarpro.R;
import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;
import com.galnotor.dynamicbarpro.ui.EqualizerView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Extends the raw RecyclerView.Adapter, so holders come back untyped and onBindViewHolder casts
 * each one to NotificationViewHolder.
 */
public final class NotificationAdapter extends RecyclerView.Adapter {
    private static final String TAG = "dynamicBarPro";

    /**
     * dismissNotification finds positions in this list with indexOf, then removes the same index
     * from host.service.notifications. Both lists must therefore keep the same order.
     */
    public ArrayList<NotificationData> notifications;
    /**
     * Built from the context's main looper and handed to every AppUtils.loadIconInto call made
     * while binding.
     */
    public Handler handler;
    /**
     * Its textColor is applied to every text view and to the media button tints on each bind.
     */
    public IslandTheme theme;
    /**
     * Set from outside. dismissNotification casts it to NotificationHost, so any non-null value
     * must be one; while it is null, dismissal does nothing.
     */
    public DismissListener listener;

    /**
     * Keeps the given list itself rather than a copy, so the caller's later changes show in
     * getItemCount and in binding. The context is used only for its main looper.
     */
    public NotificationAdapter(ArrayList<NotificationData> notifications, Context context, IslandTheme theme) {
        this.notifications = notifications;
        this.handler = new Handler(context.getMainLooper());
        this.theme = theme;

    }

    /**
     * All rows share one outer layout, and the per-category layout is inflated into it at bind
     * time. viewType is not used, and the root must be a LinearLayout because the holder casts it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.d(TAG, "onCreateViewHolder: inflating notification layout");
        View v = LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.single_expanded_notification_layout, viewGroup, false);

        return new NotificationViewHolder(v);
    }

    public void e() {

    }

    /**
     * Rebuilds the row's container from notification.category. A null category, or any category in
     * the first group of cases, reaches the message layout at the end. Every other known category
     * returns from its own branch.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        NotificationViewHolder h = ((NotificationViewHolder) viewHolder);
        final NotificationData notification = notifications.get(position);

        String category = notification.category;
        if (category != null) {
            switch (category) {
                // these categories use the message layout below
                case "recommendation":
                case "progress":
                case "social":
                case "status":
                case "reminder":
                case "err":
                case "msg":
                case "sys":
                case "alarm":
                case "event":
                case "promo":
                case "location_sharing":
                case "workout":
                case "missed_call":
                case "service":
                    // The break leaves the switch, so control reaches the message-layout code that
                    // follows it.
                    break;

                case "call":
                case "email":
                case "stopwatch":
                    // A recycled row may hold another layout, so the container is always emptied
                    // and a fresh generic layout is inflated.
                    h.container.removeAllViews();
                    View defaultNotificationLayout = LayoutInflater.from(h.container.getContext())
                                                                   .inflate(R.layout.island_for_others, h.container, false);
                    h.container.addView(defaultNotificationLayout);
                    Log.d(TAG, "setupDefaultNotification: ");

                    // find views for default notification
                    TextView whenTextView = defaultNotificationLayout.findViewById(R.id.notification_when_text_view);
                    TextView notificationTitleTextView = defaultNotificationLayout.findViewById(R.id.notification_title_textView);
                    TextView notificationDetailTextView = defaultNotificationLayout.findViewById(R.id.notification_detail_text_view);
                    TextView notificationAppName = defaultNotificationLayout.findViewById(R.id.app_name_text_view);
                    ImageView largeIconImageButton = defaultNotificationLayout.findViewById(R.id.large_icon_view);
                    ImageButton clearButton = defaultNotificationLayout.findViewById(R.id.btn_clear_notification);
                    ImageButton smallIconImageButton = defaultNotificationLayout.findViewById(R.id.small_app_icon_btn);
                    LinearLayout actionLayout = defaultNotificationLayout.findViewById(R.id.action_button_layout);

                    // set text color according to theme
                    whenTextView.setTextColor(theme.textColor);
                    notificationTitleTextView.setTextColor(theme.textColor);
                    notificationDetailTextView.setTextColor(theme.textColor);
                    notificationAppName.setTextColor(theme.textColor);

                    // setup small app Icon
                    smallIconImageButton.setTag(notification.contentIntent); // set tag to it's contentIntent pendingIntent
                    // PendingIntentClickListener reads the tag set just above, so the tag must be
                    // the PendingIntent itself. A null contentIntent makes the tap do nothing.
                    smallIconImageButton.setOnClickListener(new PendingIntentClickListener());

                    // Icon choice: the app's own icon when appInfo exists (set only if a package
                    // manager is available), otherwise the notification's small icon, otherwise
                    // its large icon.
                    if (notification.extras.appInfo != null) {
                        if (defaultNotificationLayout.getContext().getPackageManager() != null)
                        {
                            smallIconImageButton.setImageDrawable(notification.extras.appInfo.loadIcon(defaultNotificationLayout.getContext().getPackageManager()));
                        }
                    }
                    else if (notification.smallIcon != null)
                    {
                        AppUtils.loadIconInto(notification.smallIcon, defaultNotificationLayout.getContext(), smallIconImageButton, handler);
                    }
                    else if (notification.largeIcon != null)
                    {
                        AppUtils.loadIconInto(notification.largeIcon, defaultNotificationLayout.getContext(), smallIconImageButton, handler);
                    }

                    // setup large icon if exist
                    if (notification.extras.largeIcon != null) {
                        AppUtils.loadIconInto(notification.extras.largeIcon, defaultNotificationLayout.getContext(), largeIconImageButton, handler);
                    }

                    // setup clear button
                    clearButton.setTag(notification.deleteIntent);
                    // The deleteIntent is carried as the button's tag, and the click is handled by
                    // a DismissClickListener built from this holder and the notification.
                    clearButton.setOnClickListener(new DismissClickListener(h, notification));


                    // set app name and time text
                    if (notification.extras.showWhen) {
                        whenTextView.setText(NotificationViews.formatWhen(notification.postTime));
                    }
                    notificationAppName.setText(notification.appName);

                    // setup title and detail text
                    notificationTitleTextView.setText(notification.extras.title);
                    notificationDetailTextView.setText(notification.extras.text);

                    // setup action buttons
                    if (notification.actions != null) {
                        // One button is appended per action, in the notification's own order.
                        for ( Notification.Action action : notification.actions ) {
                            actionLayout.addView(NotificationViews.createActionButton(notificationTitleTextView.getContext(), action));
                        }
                    }

                    // Returning here skips the message layout at the end of the method.
                    return;

                case "transport":
                    // reuse the existing view when its tag matches this notification
                    View mediaLayout;
                    // Reuse test: the first child's tag is the key of the notification it was
                    // built for. When the same media notification is bound again, its existing
                    // view is rebound in place. Any other child, or an empty container, is
                    // replaced by a fresh media layout.
                    if (h.container.getChildAt(0) != null && h.container.getChildAt(0).getTag() != null && h.container.getChildAt(0).getTag()
                                                                                                                                 .equals(notification.key)) {
                        mediaLayout = h.container.getChildAt(0);
                        Log.d(TAG, "updateLayoutFor: Updating existing view");
                    }
                    else {
                        h.container.removeAllViews();
                        mediaLayout = LayoutInflater.from(h.container.getContext()).inflate(R.layout.island_for_media, h.container, false);
                        h.container.addView(mediaLayout);
                        // Tagging with the key is what lets the next bind of this notification
                        // take the reuse path above.
                        mediaLayout.setTag(notification.key);
                        Log.d(TAG, "updateLayoutFor: creating new view.....................");
                    }
                    // Both paths rebind fully, so a reused view is refreshed with the current
                    // metadata and playback state.
                    h.bindMediaNotification(mediaLayout, notification);
                    return;

                case "navigation":
                    // Navigation rows are always rebuilt and never reused.
                    h.container.removeAllViews();
                    View navigationLayout = LayoutInflater.from(h.container.getContext())
                                                          .inflate(R.layout.island_for_navigation, h.container, false);
                    h.container.addView(navigationLayout);

                    // find views for navigation notification
                    TextView navigationAppName = navigationLayout.findViewById(R.id.app_name_text_view);
                    TextView navigationSubText = navigationLayout.findViewById(R.id.notification_sub_text_view);
                    TextView navigationText = navigationLayout.findViewById(R.id.notification_text_textView);
                    ImageButton navigationLargeIcon = navigationLayout.findViewById(R.id.large_icon_view);
                    ImageButton navigationSmallIcon = navigationLayout.findViewById(R.id.small_app_icon_btn);
                    LinearLayout navigationActionLayout = navigationLayout.findViewById(R.id.action_button_layout);

                    // set text color according to theme
                    navigationAppName.setTextColor(theme.textColor);
                    navigationSubText.setTextColor(theme.textColor);
                    navigationText.setTextColor(theme.textColor);

                    // set app name, sub text and detail text
                    navigationAppName.setText(notification.appName);
                    navigationSubText.setText(notification.extras.subText);
                    navigationText.setText(notification.extras.text);

                    // the small icon is shown in the large icon view
                    if (notification.smallIcon != null) {
                        AppUtils.loadIconInto(notification.smallIcon, navigationLayout.getContext(), navigationLargeIcon, handler);
                    }

                    if (notification.extras.appInfo != null) {
                        if (navigationLayout.getContext().getPackageManager() != null)
                        {
                            navigationSmallIcon.setImageDrawable(notification.extras.appInfo.loadIcon(navigationLayout.getContext().getPackageManager()));
                        }
                    }
                    else if (notification.largeIcon != null)
                    {
                        AppUtils.loadIconInto(notification.largeIcon, navigationLayout.getContext(), navigationSmallIcon, handler);
                    }
                    else if (notification.smallIcon != null)
                    {
                        AppUtils.loadIconInto(notification.smallIcon, navigationLayout.getContext(), navigationSmallIcon, handler);
                    }

                    // both icons open the content intent
                    navigationLargeIcon.setTag(notification.contentIntent);
                    navigationSmallIcon.setTag(notification.contentIntent);
                    // One listener instance serves both buttons, because it reads the tag of
                    // whichever view was clicked.
                    PendingIntentClickListener navigationClickListener = new PendingIntentClickListener();
                    navigationLargeIcon.setOnClickListener(navigationClickListener);
                    navigationSmallIcon.setOnClickListener(navigationClickListener);

                    // setup action buttons
                    if (notification.actions != null) {
                        for ( Notification.Action action : notification.actions ) {
                            navigationActionLayout.addView(NotificationViews.createActionButton(navigationLayout.getContext(), action));
                        }
                    }
                    return;

                // Unknown categories get an empty row, so a recycled one keeps nothing of its last
                // notification.
                default:
                    h.container.removeAllViews();
                    return;
            }
        }

        // Reached for a null category and for each category in the first group of cases. The
        // container is cleared and the message layout rebuilt on each bind.
        h.container.removeAllViews();
        View messageLayout = LayoutInflater.from(h.container.getContext())
                                           .inflate(R.layout.island_for_messages, h.container, false);
        h.container.addView(messageLayout);
        h.bindMessageNotification(messageLayout, notification);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }



    /**
     * Holds the row's outer LinearLayout and the media progress timer. The timer is kept across
     * binds so the previous one can be cancelled before a new one starts.
     */
    public final class NotificationViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;

        public static final int layoutType = 0;
        /**
         * Set only by bindMediaNotification when a playback state exists, and cancelled and
         * replaced on each such bind.
         */
        public MediaProgressTimer progressTimer;

        public NotificationViewHolder(View v) {
            super(v);
            // The inflated root is cast directly, so the row layout's root must be a LinearLayout.
            container = (LinearLayout) v;
        }


        /**
         * Binds the media layout only when the notification carries a MediaSession token; without
         * one, the views are left as they are. It builds a new MediaController, fills in the
         * metadata, sets the seek bar and timer from the playback state, drives the equalizer and
         * wires the control buttons.
         */
        public void bindMediaNotification(@NonNull View mediaLayout, final NotificationData notification) {
            Log.d(TAG, "setupMediaNotification: setting media notification...........");
            if (notification.extras.mediaToken != null)
            {
                MediaSession.Token token = notification.extras.mediaToken;
                TextView mediaTotalTimeTextview = mediaLayout.findViewById(R.id.media_total_time_text_view);
                TextView titleTextView = mediaLayout.findViewById(R.id.notification_title_textView);
                TextView detailTextView = mediaLayout.findViewById(R.id.notification_detail_text_view);
                SeekBar seekBar = mediaLayout.findViewById(R.id.media_seekbar);
                EqualizerView equalizerView = mediaLayout.findViewById(R.id.equalizer_view);
                ImageButton playButton = mediaLayout.findViewById(R.id.play_btn);
                ImageButton previousButton = mediaLayout.findViewById(R.id.previous_btn);
                ImageButton nextButton = mediaLayout.findViewById(R.id.next_btn);
                ImageButton smallIconButton = mediaLayout.findViewById(R.id.small_app_icon_btn);
                ImageButton clearButton = mediaLayout.findViewById(R.id.btn_clear_notification);
                TextView currentTimeTextview = mediaLayout.findViewById(R.id.media_current_time_text_view);
                ImageView albumArtImageview = mediaLayout.findViewById(R.id.album_art_imageView);


                // setup text theme color
                mediaTotalTimeTextview.setTextColor(theme.textColor);
                titleTextView.setTextColor(theme.textColor);
                detailTextView.setTextColor(theme.textColor);
                currentTimeTextview.setTextColor(theme.textColor);

                // A fresh controller is made on each bind. The timer, the seek listener and all
                // three control listeners below share this one instance.
                final MediaController controller = new MediaController(mediaLayout.getContext(), token);

                // load the app icon for this music session
                if (notification.extras.appInfo != null) {
                    if (mediaLayout.getContext().getPackageManager() != null)
                    {
                        smallIconButton.setImageDrawable(notification.extras.appInfo.loadIcon(mediaLayout.getContext().getPackageManager()));
                    }
                }
                else if (notification.smallIcon != null)
                {
                    AppUtils.loadIconInto(notification.smallIcon, mediaLayout.getContext(), smallIconButton, handler);
                }
                else if (notification.largeIcon != null)
                {
                    AppUtils.loadIconInto(notification.largeIcon, mediaLayout.getContext(), smallIconButton, handler);
                }

                // send the content intent pendingIntent when the small icon is clicked
                smallIconButton.setOnClickListener(new ContentIntentClickListener(notification));
                clearButton.setOnClickListener(new DismissClickListener(this, notification));

                // setup media metadata like title, album, artist , duration and seekbar max value
                MediaMetadata mediaMetadata = controller.getMetadata();
                // Stays 0 when no metadata is available, and that value also sets the timer length
                // below.
                long duration = 0L;
                if (mediaMetadata != null) {
                    // album art
                    albumArtImageview.setImageBitmap(mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART));

                    // total duration
                    duration = mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
                    // Example: a duration of 215000 ms is 215 seconds, shown as 3:35, and the seek
                    // bar max also becomes 215, so the bar works in whole seconds.
                    String totalDuration = DateUtils.formatElapsedTime(duration/1000);

                    // setup seek-bar
                    seekBar.setMax((int) (mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION)/1000)); // set duration of seekbar

                    // title and artist
                    mediaTotalTimeTextview.setText(totalDuration);
                    titleTextView.setText(mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE));
                    String artist = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                    String album = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
                    // Detail line: artist "A" with album "B" gives "A / B". Only an album gives
                    // the album, only an artist gives the artist, and neither gives an empty
                    // string.
                    if (artist != null) {
                        if (album != null) {
                            artist = artist + " / " + album;
                        }
                    } else if (album != null) {
                        artist = album;
                    } else {
                        artist = "";
                    }

                    detailTextView.setText(artist);

                }
                else {
                    // With no metadata, the small icon stands in for the album art and the
                    // notification text fills the detail line. The seek bar max is left unchanged.
                    if (notification.smallIcon != null) {
                        AppUtils.loadIconInto(notification.smallIcon, container.getContext(), albumArtImageview, handler);
                    }
                    detailTextView.setText(notification.extras.text);
                }


                // update the seek bar from the current running media session
                if (controller.getPlaybackState() != null) {
                    // init the progress timer
                    long elapsedTime = controller.getPlaybackState().getPosition();
                    // Cancelling first stops the old timer from writing into views that this
                    // holder may now show for another track.
                    if (progressTimer != null) progressTimer.cancel();
                    // The timer length is the time left in the track. With a 215000 ms duration
                    // and a 65000 ms position, it runs for 150000 ms and ticks once a second.
                    progressTimer = new MediaProgressTimer(duration - elapsedTime, controller, currentTimeTextview, seekBar);

                    seekBar.setVisibility(View.VISIBLE);
                    // update currentTime TextView
                    String currentTime = DateUtils.formatElapsedTime(controller.getPlaybackState().getPosition()/1000);
                    // Example: a position of 65000 ms shows as 1:05 and sets the progress to 65,
                    // matching the seconds scale of the seek bar max.
                    currentTimeTextview.setText(currentTime);

                    // update seek bar
                    seekBar.setProgress((int)(controller.getPlaybackState().getPosition()/1000));
                    // The seek listener acts only on user drags, so the programmatic setProgress
                    // above does not trigger a seek.
                    seekBar.setOnSeekBarChangeListener(new MediaSeekBarListener(controller, currentTimeTextview));

                    // set media control buttons state according to playback
                    if (controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                        playButton.setImageResource(R.drawable.pause);  // set pause button icon and start equalizer view
                        equalizerView.playing = true;
                        // The equalizer has two animation modes. In thread mode, a new thread is
                        // started only once the previous one has stopped, so repeated binds don't
                        // run two threads.
                        if (equalizerView.usesThreadAnimation()) {
                            if (equalizerView.threadStopped) {
                                new Thread(equalizerView.animationRunnable).start();
                            }
                        }
                        else {
                            // The animators are built once per equalizer view. Later binds only
                            // resume a paused set and leave a running one alone.
                            if (equalizerView.animatorSet == null) {
                                // initiate the barAnimators
                                for (int i = 0; i < equalizerView.bars.size(); i++) {
                                    ValueAnimator va;
                                    Random random = new Random();

                                    // Each bar gets 30 random scaleY keyframes between 0 and 1,
                                    // played forward and back without end, so the bars move out of
                                    // step.
                                    final int keyframeCount = 30;
                                    float[] scalesY = new float[keyframeCount];
                                    for (int j = 0; j < keyframeCount; j++) {
                                        scalesY[j] = random.nextFloat();
                                    }

                                    va = ObjectAnimator.ofFloat(equalizerView.bars.get(i),
                                            "scaleY", scalesY);

                                    va.setRepeatCount(ValueAnimator.INFINITE);
                                    va.setRepeatMode(ValueAnimator.REVERSE);
                                    equalizerView.barAnimators.add(va);
                                }

                                // All bar animators play together, with one shared duration and a
                                // linear interpolator.
                                equalizerView.animatorSet = new AnimatorSet();
                                equalizerView.animatorSet.playTogether(equalizerView.barAnimators);
                                equalizerView.animatorSet.setDuration(equalizerView.animationDuration);
                                equalizerView.animatorSet.setInterpolator(new LinearInterpolator());
                                equalizerView.animatorSet.start();
                            }
                            else {
                                if (equalizerView.animatorSet.isPaused()) {
                                    equalizerView.animatorSet.resume();
                                }
                            }
                        }

                        // start progress-timer to update the seek bar and timer
                        progressTimer.start();
                    } else {
                        playButton.setImageResource(R.drawable.play);   // set play button icon and stop equalizer view
                        equalizerView.stopAnimation();
                    }
                }
                else {  // if not media playback state available then hide the seek-bar
                    // Without a playback state there is no position to show, so the seek bar is
                    // hidden and no timer is created.
                    seekBar.setVisibility(View.GONE);
                    equalizerView.stopAnimation();
                }

                // setup media control button colors according to the theme
                ColorStateList colorStateList = ColorStateList.valueOf(theme.textColor);
                playButton.setImageTintList(colorStateList);
                nextButton.setImageTintList(colorStateList);
                previousButton.setImageTintList(colorStateList);


                // setup media control listeners
                playButton.setOnClickListener(new PlaybackToggleListener(controller, playButton));
                previousButton.setOnClickListener(new SkipPreviousListener(controller));
                nextButton.setOnClickListener(new SkipNextListener(controller));

            }
        }

        /**
         * Fills the message layout: texts and colors, the app icon, the time, the action buttons,
         * and an inline reply flow. In that flow, a reply action's button swaps in a text field,
         * and the send button fires that action's PendingIntent with the typed text.
         */
        public void bindMessageNotification(@NonNull View messageLayout, final NotificationData notification) {
            Log.d(TAG, "setupMessageNotification: " + notification.appName);

            // Find views
            TextView whenText = messageLayout.findViewById(R.id.notification_when_text_view);
            TextView titleText = messageLayout.findViewById(R.id.notification_title_textView);
            TextView detailText = messageLayout.findViewById(R.id.notification_detail_text_view);
            TextView appName = messageLayout.findViewById(R.id.app_name_text_view);
            ImageButton clearButton = messageLayout.findViewById(R.id.btn_clear_notification);
            ImageButton sendButton = messageLayout.findViewById(R.id.btn_send_msg);
            ImageButton smallAppIcon = messageLayout.findViewById(R.id.small_app_icon_btn);
            EditText replyEditText = messageLayout.findViewById(R.id.msg_reply_edit_text);
            final LinearLayout replyLayout = messageLayout.findViewById(R.id.msg_reply_layout);
            final LinearLayout actionLayout = messageLayout.findViewById(R.id.action_button_layout);


            // setup text color according to theme
            whenText.setTextColor(theme.textColor);
            titleText.setTextColor(theme.textColor);
            detailText.setTextColor(theme.textColor);
            appName.setTextColor(theme.textColor);
            replyEditText.setTextColor(theme.textColor);

            // setup content intent listener
            smallAppIcon.setTag(notification.contentIntent);
            // PendingIntentClickListener sends the PendingIntent held in the tag set just above.
            smallAppIcon.setOnClickListener(new PendingIntentClickListener());

            // setup clear button
            clearButton.setTag(notification.deleteIntent);
            // Unlike the other layouts, this clear button calls dismissNotification directly with
            // the outer adapter.
            clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissNotification(NotificationAdapter.this, notification);

                    }
                });

            // Load app icon for this notification into the Image button
            if (notification.extras.appInfo != null) {
                if (messageLayout.getContext().getPackageManager() != null)
                {
                    smallAppIcon.setImageDrawable(notification.extras.appInfo.loadIcon(messageLayout.getContext().getPackageManager()));
                }
            }
            else if (notification.smallIcon != null)
            {
                AppUtils.loadIconInto(notification.smallIcon, messageLayout.getContext(), smallAppIcon, handler);
            }
            else if (notification.largeIcon != null)
            {
                AppUtils.loadIconInto(notification.largeIcon, messageLayout.getContext(), smallAppIcon, handler);
            }

            // Process when text if exist
            if (notification.extras.showWhen) {
                whenText.setText(NotificationViews.formatWhen(notification.postTime));
            }

            // set appName, title and detail text
            appName.setText(notification.appName);
            titleText.setText(notification.extras.title);
            detailText.setText(notification.extras.text);
            // Scrolling movement lets long text scroll inside the detail view.
            detailText.setMovementMethod(new ScrollingMovementMethod());

            // Setup action buttons if exist any
            actionLayout.removeAllViews();
            if (notification.actions != null) {
                for (final Notification.Action action : notification.actions )
                {
                    TextView actionButton;
                    // On API 28 and later, a reply action is found first by its semantic action,
                    // then by a title containing "reply" in any case. Below API 28, only the title
                    // test is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Log.d(TAG, "setupMessageNotification: "+action.getSemanticAction());
                        if (action.getSemanticAction() == Notification.Action.SEMANTIC_ACTION_REPLY) {
                            // if action is reply action set it as the tag of the send button
                            Log.d(TAG, "setupMessageNotification: Got the reply action");
                            // The send button's tag holds the action to send. When several actions
                            // match, the last one in the list wins.
                            sendButton.setTag(action);
                            actionButton = NotificationViews.createActionButton(titleText.getContext(), action);
                            actionLayout.addView(actionButton);

                            // Each matching action gets its own reply listener. The listener class
                            // depends on how the action was found.
                            actionButton.setOnClickListener(new ReplyFieldClickListener(NotificationViewHolder.this,
                                    replyLayout,
                                    actionLayout,
                                    replyEditText,
                                    actionButton));

                        }
                        else {
                            Log.d(TAG, "setupMessageNotification: "+action.title);
                            if (action.title.toString().toLowerCase().contains("reply")) {
                                sendButton.setTag(action);
                                actionButton = NotificationViews.createActionButton(titleText.getContext(), action);
                                actionLayout.addView(actionButton);

                                actionButton.setOnClickListener(new SemanticReplyClickListener(NotificationViewHolder.this,
                                        replyLayout,
                                        actionLayout,
                                        replyEditText,
                                        actionButton));
                            }
                            else
                                actionLayout.addView(NotificationViews.createActionButton(titleText.getContext(), action));
                        }
                    } else {
                        if (action.title.toString().toLowerCase().contains("reply")) {
                            sendButton.setTag(action);
                            actionButton = NotificationViews.createActionButton(titleText.getContext(), action);
                            actionLayout.addView(actionButton);

                            actionButton.setOnClickListener(new LegacyReplyClickListener(NotificationViewHolder.this,
                                    replyLayout,
                                    actionLayout,
                                    replyEditText,
                                    actionButton));
                        }
                        else
                            actionLayout.addView(NotificationViews.createActionButton(titleText.getContext(), action));
                    }

                }
            }

            // Sends only when the trimmed text is not empty. Either way, the reply row closes and
            // the action row comes back.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String replyText = replyEditText.getText().toString();
                    if (replyText.trim().length() > 0) {
                        // The tag is the reply action stored on the send button by the loop above.
                        Notification.Action action = (Notification.Action) view.getTag();
                        // An action picked by its title alone may have no inputs; it is sent with none.
                        RemoteInput[] remoteInputs = action.getRemoteInputs() != null ? action.getRemoteInputs() : new RemoteInput[0];

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // Every remote input of the action receives the same typed text, each
                        // under its own result key.
                        for (RemoteInput remoteInput : remoteInputs) {
                            bundle.putCharSequence(remoteInput.getResultKey(), replyText);
                        }

                        // Packs the bundle into the fill-in intent that the action's PendingIntent
                        // is sent with.
                        RemoteInput.addResultsToIntent(remoteInputs, intent, bundle);

                        try {
                            // The context and request code 0 are passed along with the fill-in
                            // intent. A cancelled PendingIntent is only logged.
                            action.actionIntent.send(view.getContext(), 0, intent);
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                    replyLayout.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.VISIBLE);
                }
            });

        } // bindMessageNotification


        /**
         * Called from the three keyboard runnables with the tapped action button. It clears and
         * then requests focus on that view, requests focus on the container, and asks the
         * InputMethodManager to show input for the view with SHOW_FORCED.
         */
        public void showSoftKeyboard(View view) {
            Log.d(TAG, "showSoftKeyboard: ");
            view.clearFocus();
            view.requestFocus();
            container.requestFocus();
            Log.d(TAG, "showSoftKeyboard: showing keyboard");
            InputMethodManager inputMethodManager = (InputMethodManager) container.getContext()
                                                                                  .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }  //  NotificationViewHolder



    /**
     * Removes a notification through the host that owns the shown list. It finds the index in the
     * adapter's list and removes the same index from the service's list. It may send the
     * deleteIntent, then updates the host's adapter and page dots. Example: with three entries and
     * the second dismissed, index 1 is removed, notifyItemRemoved(1) runs and the dots drop to 2.
     */
    public static void dismissNotification(NotificationAdapter adapter, NotificationData notificationData) {
        // find the position of the notification
        int notificationIndex = adapter.notifications.indexOf(notificationData);

        DismissListener listener = adapter.listener;
        // Without a listener, nothing happens at all.
        if (listener != null) {
            NotificationHost host = (NotificationHost) listener;
            // indexOf gives -1 when the item is absent, and the size check guards a service list
            // shorter than this adapter's. In both cases nothing is removed, but the empty-list
            // check below still runs.
            if (notificationIndex >= 0 && notificationIndex < host.service.notifications.size()) {
                NotificationData removed = host.service.notifications.remove(notificationIndex);

                // let the posting app know that its notification was dismissed
                if (host.service.settings.sendDeleteIntent) {
                    PendingIntent deleteIntent = removed.deleteIntent;
                    if (deleteIntent != null) {
                        try {
                            deleteIntent.send();
                            Log.d(TAG, "notificationDismissed: DeleteIntent called for the notificaiton from " + removed.packageName);
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The host's adapter is told of the removal at that index, and the page indicator
                // gets the new count.
                host.adapter.notifyItemRemoved(notificationIndex);
                host.pageIndicator.setTotalDots(host.service.notifications.size());
                host.pageIndicator.postInvalidate();
            }
            // Once the service list is empty, the service's static onAllNotificationsDismissed is
            // called, even when this call removed nothing.
            if (host.service.notifications.size() == 0) {
                DynamicBarAccessibilityService.onAllNotificationsDismissed(host.service);
            }
        }
    }
}
