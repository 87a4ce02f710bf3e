/*
 * Full-screen player that shows the current song's progress, volume and lyrics and forwards user
 * input to the application object. onCreate finds every view and hands them to package-private
 * listener classes. Those classes read and write this activity's package-level fields such as
 * toast, seeking and touchDownX, so the fields must be assigned before any listener fires. Lyrics
 * arrive through the LyricCallback methods after lyricManager.loadLyric is called. A
 * PlayerStateReceiver registered in onCreate for the player broadcast action is unregistered in
 * onDestroy.
 */
package com.ixranor.music.app.player;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.player.preference.PlayerCommandSender;
import com.ixranor.music.app.player.custom.CustomDialogBuilder;
import com.ixranor.music.app.player.custom.FlingGalleryView;
import com.ixranor.music.app.player.custom.TouchCallback;
import com.ixranor.music.app.player.database.FolderStore;
import com.ixranor.music.app.player.entity.AlbumInfo;
import com.ixranor.music.app.player.entity.ArtistInfo;
import com.ixranor.music.app.player.entity.LyricCallback;
import com.ixranor.music.app.player.entity.LyricLoader;
import com.ixranor.music.app.player.entity.LyricView;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.app.player.util.PlayerUtils;
import com.ixranor.music.app.task.SongActionTask;
import com.ixranor.task.PlayTask;
import com.ixranor.display.ToastHelper;

import java.util.List;

public class PlayerMainActivity extends BaseActivity implements LyricCallback
{
    /**
     * Background resources for play modes 0 to 3, indexed by the mode PlayerButtonListener
     * computes; the order must match modeNames.
     */
    static final int[] modeIcons = {2130838269, 2130838271, 2130838270, 2130838272};
    /**
     * Builds a Song from intent extras, and a null intent does nothing. Missing extras give id 0,
     * isNet false and null strings, and the "iconUrl" extra is used for both the artist and the
     * album.
     */
    public static void fillSongFromIntent(Intent localIntent)
    {
        if (localIntent != null)
        {
            Song localSong = new Song();
            localSong.setId(localIntent.getIntExtra("id", 0));
            localSong.setTitle(localIntent.getStringExtra("title"));
            localSong.setArtistInfo(new ArtistInfo(0, localIntent.getStringExtra("artist"), localIntent.getStringExtra("iconUrl")));
            localSong.setUrl(localIntent.getStringExtra("url"));
            localSong.setAlbumInfo(new AlbumInfo(0, localIntent.getStringExtra("album"), localIntent.getStringExtra("iconUrl")));
            localSong.setNet(localIntent.getBooleanExtra("isNet", false));
        }
    }

    // Network songs are sent to the server; local songs may only be set as a system ringtone
    static void handleRingtoneAction(PlayerMainActivity activity, boolean isNet, Song song, String action)
    {
        // Network songs need a non-null song; its id, its title and the action text go to
        // SongActionTask as music_id, name and dialogTitle.
        if (isNet)
        {
            if (song != null)
            {
                JsonMap params = new JsonMap();
                params.put("music_id", String.valueOf(song.getId()));
                params.put("name", song.getTitle());
                params.put("dialogTitle", action);
                new SongActionTask(activity, params).execute(new String[] { "" });
            }
            else
            {
                ToastHelper.showToast(activity, "网络歌曲信息获取出错，请向我们反映情况，谢谢！");
            }
        }
        else if (action.equals("设为铃声"))
        {
            // Here song must be non-null, since its file path is read directly.
            String path = song.getFilePath();
            // The four radio buttons are passed to RingtoneDialogListener in the order ringtone,
            // alarm, notification, all, which is the order its constructor takes them.
            RadioGroup group = new RadioGroup(activity);
            group.setLayoutParams(activity.wrapParams);
            RadioButton ringtoneButton = new RadioButton(activity);
            ringtoneButton.setText("来电铃声");
            ringtoneButton.setTextColor(Color.WHITE);
            group.addView(ringtoneButton, activity.wrapParams);
            RadioButton alarmButton = new RadioButton(activity);
            alarmButton.setText("闹铃铃声");
            alarmButton.setTextColor(Color.WHITE);
            group.addView(alarmButton, activity.wrapParams);
            RadioButton notificationButton = new RadioButton(activity);
            notificationButton.setText("通知铃声");
            notificationButton.setTextColor(Color.WHITE);
            group.addView(notificationButton, activity.wrapParams);
            RadioButton allButton = new RadioButton(activity);
            allButton.setText("全部铃声");
            allButton.setTextColor(Color.WHITE);
            group.addView(allButton, activity.wrapParams);
            new CustomDialogBuilder(activity).setTitle("设置铃声").setView(group)
                    .setPositiveButton("确定", new RingtoneDialogListener(activity, ringtoneButton, alarmButton, notificationButton, allButton, path))
                    .setNegativeButton("取消").show();
        }
        else
        {
            // Any other action on a local song only shows a toast.
            ToastHelper.showToast(activity, "本地歌曲不能设为彩铃哦！");
        }
    }

    static void toggleControlPanel(PlayerMainActivity activity)
    {
        // Only a GONE panel slides in; a VISIBLE or INVISIBLE panel slides out and becomes GONE.
        if (activity.controlPanel.getVisibility() == View.GONE)
        {
            activity.controlPanel.startAnimation(activity.slideInAnim);
            activity.controlPanel.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.controlPanel.startAnimation(activity.slideOutAnim);
            activity.controlPanel.setVisibility(View.GONE);
        }
    }
    ImageButton btnPlayMode;
    ImageButton btnPlay;
    Song currentSong;
    TextView titleView;
    SeekBar progressBar;
    Animation slideInAnim;
    Animation slideOutAnim;
    LyricView lyricView;
    TextView durationView;
    AudioManager audioManager;
    RelativeLayout controlPanel;
    private ImageButton btnPanelToggle;
    private ImageButton btnClose;
    private ImageButton btnPrev;
    private ImageButton btnNext;
    TextView currentTimeView;
    Toast toast;
    String[] modeNames;
    LinearLayout actionLayoutLeft;
    private SeekBar volumeBar;
    LinearLayout actionLayoutRight;
    private PlayerStateReceiver receiver;
    /**
     * Set by PlayerSeekBarListener between the start and the end of a drag on the seek bar; while
     * it is true, progress changes rewrite currentTimeView.
     */
    boolean seeking = false;
    /**
     * Where the last ACTION_DOWN landed, written by PlayerTouchListener and compared with the
     * ACTION_UP position to detect a tap.
     */
    float touchDownX = 0.0F;
    float touchDownY = 0.0F;
    private FolderStore playerHelper;
    private FlingGalleryView flingGallery;
    private ViewGroup lyricContainer;
    /**
     * Width MATCH_PARENT (-1) and height WRAP_CONTENT (-2), used for the ringtone dialog's radio
     * group and its buttons.
     */
    ViewGroup.LayoutParams wrapParams;
    /** Window brightness before this screen changed it. */
    private float density;
    LyricLoader lyricManager;
    /**
     * Created during field initialisation, before onCreate runs, so they already exist when
     * onCreate attaches them to views.
     */
    private TouchCallback gestureListener = new PlayerTouchListener(this);
    private View.OnClickListener buttonListener = new PlayerButtonListener(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new PlayerSeekBarListener(this);

    /**
     * Resets the lyric view to an empty, hidden state: text and lyric list are cleared, then the
     * view is redrawn and set GONE.
     */
    @Override
    public final void clearLyric()
    {
        lyricView.setText("");
        lyricView.setLyrics(null);
        lyricView.invalidate();
        lyricView.setVisibility(View.GONE);
    }
    /**
     * With a lyric list the view redraws every 100 ms, and currentSong is refreshed from the
     * application when it has a current song. Without a list the placeholder text is shown. The
     * view is made visible in both cases.
     */
    @Override
    public final void showLyrics()
    {
        List localList = lyricManager.getLyrics();
        if (localList != null)
        {
            lyricView.setLyrics(localList);
            lyricView.setUpdateInterval(100L);
            lyricView.invalidate();
            if (((MusicApp)getApplicationContext()).getCurrentSong() != null)
                currentSong = ((MusicApp)getApplicationContext()).getCurrentSong();
        }
        else
        {
            lyricView.setText("暂时无歌词");
            lyricView.invalidate();
        }
        lyricView.setVisibility(View.VISIBLE);
    }

    /**
     * Both action layouts share one RingtoneClickListener. This runs from onCreate after
     * actionLayoutLeft and actionLayoutRight are found, because before that they are still null.
     */
    @Override
	protected final void initData()
    {
        RingtoneClickListener listener = new RingtoneClickListener(this);
        actionLayoutLeft.setOnClickListener(listener);
        actionLayoutRight.setOnClickListener(listener);
    }

    @Override
	protected final void initViews()
    {
    }

    @Override
	public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(2130903300);
        wrapParams = new ViewGroup.LayoutParams(-1, -2);
        PlayerMainActivity.fillSongFromIntent(new Intent());
        playerHelper = new FolderStore();
        lyricManager = new LyricLoader();
        lyricManager.setCallback(this);
        PlayerCommandSender localPlayerCommandSender = new PlayerCommandSender(this, false);
        String brightness = localPlayerCommandSender.getSetting("brightness");
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        density = localLayoutParams.screenBrightness;
        // Only a stored value of exactly "0" dims the window to 0.1; null or any other value
        // leaves the brightness unchanged.
        if ((brightness != null) && (brightness.equals("0")))
        {
            localLayoutParams.screenBrightness = 0.1F;
            getWindow().setAttributes(localLayoutParams);
        }
        getWindow().setBackgroundDrawableResource(localPlayerCommandSender.getBackgroundResource());
        controlPanel = ((RelativeLayout)findViewById(R.id.top_panel));
        btnPanelToggle = ((ImageButton)findViewById(R.id.mytoppanel_menu_btn));
        btnClose = ((ImageButton)findViewById(R.id.mytoppanel_close_btn));
        btnPlayMode = ((ImageButton)findViewById(R.id.mybottompaneplay_playmode_btn));
        btnPrev = ((ImageButton)findViewById(R.id.mybottompaneplay_play_prev_btn));
        btnPlay = ((ImageButton)findViewById(R.id.mybottompaneplay_play_status_btn));
        btnNext = ((ImageButton)findViewById(R.id.mybottompaneplay_play_next_btn));
        // All six panel buttons share one listener that dispatches on view id.
        btnPanelToggle.setOnClickListener(buttonListener);
        btnClose.setOnClickListener(buttonListener);
        btnPlayMode.setOnClickListener(buttonListener);
        btnPrev.setOnClickListener(buttonListener);
        btnPlay.setOnClickListener(buttonListener);
        btnNext.setOnClickListener(buttonListener);
        actionLayoutLeft = (LinearLayout)findViewById(R.id.mybottompaneplay_op_left);
        actionLayoutRight = (LinearLayout)findViewById(R.id.mybottompaneplay_op_right);
        currentTimeView = ((TextView)findViewById(R.id.mybottompaneplay_start_time_tex));
        durationView = ((TextView)findViewById(R.id.mybottompaneplay_end_time_tex));
        titleView = ((TextView)findViewById(R.id.mytoppanel_title_text));
        volumeBar = ((SeekBar)findViewById(R.id.mybottompaneplay_voice_bg));
        progressBar = ((SeekBar)findViewById(R.id.mybottompaneplay_play_seekbar));
        volumeBar.setOnSeekBarChangeListener(seekBarListener);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        // This maximum is a placeholder; the "duration" extra read below replaces it.
        progressBar.setMax(100);
        flingGallery = ((FlingGalleryView)findViewById(R.id.player_main));
        flingGallery.setTouchCallback(gestureListener);
        slideInAnim = AnimationUtils.loadAnimation(this, 2130968591);
        slideOutAnim = AnimationUtils.loadAnimation(this, 2130968592);
        modeNames = getResources().getStringArray(2131099652);
        lyricContainer = ((ViewGroup)findViewById(R.id.player_lyric_view));
        lyricView = ((LyricView)this.lyricContainer.findViewById(R.id.spectrum));
        lyricView.setText("暂时无歌词");
        // Broadcasts with this action reach PlayerStateReceiver until onDestroy unregisters it.
        receiver = new PlayerStateReceiver(this, (byte)0);
        registerReceiver(receiver, new IntentFilter("com.ixranor.music.app.player.brocast"));
        initData();
        ((MusicApp)getApplicationContext()).resumePlayback();
        // "audio" is Context.AUDIO_SERVICE and stream 3 is AudioManager.STREAM_MUSIC. Giving the
        // volume bar the stream's maximum makes each progress step one volume index, which
        // PlayerSeekBarListener writes back to the same stream.
        audioManager = ((AudioManager)getSystemService("audio"));
        int i = audioManager.getStreamVolume(3);
        volumeBar.setMax(audioManager.getStreamMaxVolume(3));
        volumeBar.setProgress(i);
        new PlayTask().execute(new Integer[] { Integer.valueOf(27) });
        Song localSong = ((MusicApp)getApplicationContext()).getCurrentSong();
        // Lyrics load only when a song is already current; the loader reports back through the
        // LyricCallback methods.
        if (localSong != null)
            lyricManager.loadLyric(localSong.getLyricPath(), localSong);
        Intent localIntent = getIntent();
        if(localIntent!=null){
            // Both extras default to 0. The progress bar's scale becomes the duration extra, the
            // same unit that formatTime shows and that seekTo later receives from the bar.
            int max = localIntent.getIntExtra("duration",0);
            int current = localIntent.getIntExtra("currentPosition",0);
            durationView.setText(PlayerUtils.formatTime(max));
            progressBar.setProgress(current);
            progressBar.setMax(max);
        }

    }
    @Override
	protected void onDestroy()
    {
        // Unregistering is wrapped so that a failure is only printed and super.onDestroy still
        // runs.
        try
        {
            unregisterReceiver(receiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
