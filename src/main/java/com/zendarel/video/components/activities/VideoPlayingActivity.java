/*
 * onCreate sets up the player widget and the sections, then starts two requests without waiting on
 * either: details, which showDetails turns into the sections and the player's episode list, and
 * the play URL, which play turns into the player kind, the quality list and playback. The activity
 * is also the SDK's callback, so taps come back through onClickEventToUser: a quality goes to
 * switchQuality, and an episode goes to playEpisode, which saves the old position and runs
 * playProgram again under a new programId. Three fields carry the state: programId, contentInfo
 * (null until details arrive) and rateType (0 until the first URL).
 */
package com.zendarel.video.components.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevik.player.view.MGBaseVideoView;
import com.zendarel.video.components.R;
import com.zendarel.video.components.shareDish.tools.MGSVTools;
import com.zendarel.video.components.widgets.MGSVDescriptionSection;
import com.zendarel.video.components.widgets.MGSVEpisodeSection;
import com.zendarel.video.components.widgets.MGSVRecommendSection;
import com.zendarel.video.components.widgets.MGSVStarSection;
import com.zendarel.video.components.widgets.MGSVTrailerSection;
import com.zendarel.video.components.widgets.MGSVVideoPositionSave;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoDataBean;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoStarBean;
import com.zendarel.video.components.widgets.bean.MGSVEpisodeSectionBean;
import com.zendarel.video.components.widgets.bean.MGSVStarSectionBean;
import com.zendarel.video.components.widgets.bean.MGSVStarSectionItemBean;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlMediaFilesBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoEpisodeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The page of one program (extra "programId"): it asks the video service for the program's
 * details and its play URL, and plays it in the player widget with its controls. The program's
 * player type says whether it plays flat or as a panorama (VR); a quality chosen in the controls
 * is asked for and played from the same place; full screen (or extra "programFullScreen") turns
 * the page to landscape. Under the player: the description, the episodes (a chosen one plays
 * here and is remembered for the series), the people, the trailers (the service's search for the
 * program's name) and the recommended programs (a tapped one opens its page). Where a program was left, and at which
 * quality, is saved when the page goes to the background and asked for again when it opens.
 */
public class VideoPlayingActivity extends Activity implements IMGSVUserAndSDKCallback {
    /**
     * The player type that selects the panorama player; any other value plays flat.
     */
    private static final String VR = "VR";
    private static final String TRAILER_SHAPE = "trailer";

    private MGSVPlayingWidget playingWidget;
    private MGSVDescriptionSection descriptionSection;
    private MGSVEpisodeSection episodeSection;
    private MGSVStarSection starSection;
    private MGSVTrailerSection trailerSection;
    private MGSVRecommendSection recommendSection;
    /**
     * Null until a details answer is parsed; playEpisode and savePosition check it first.
     */
    private MGSVContentInfoBean contentInfo;
    /**
     * Starts as the extra and changes when an episode is chosen, so saved positions and new
     * requests follow the episode.
     */
    private String programId;
    /**
     * The quality now playing; it stays 0 until the first URL, and savePosition writes nothing
     * while it is 0.
     */
    private int rateType;
    /**
     * The player's height from the layout, so the upright height can come back after landscape.
     */
    private int portraitHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mgsv_video_playing_activity);
        playingWidget = (MGSVPlayingWidget) findViewById(R.id.mgsv_playing_widget);
        // Read here, before any rotation changes the layout.
        portraitHeight = playingWidget.getLayoutParams().height;
        descriptionSection = (MGSVDescriptionSection) findViewById(R.id.mgsv_program_description);
        episodeSection = (MGSVEpisodeSection) findViewById(R.id.mgsv_program_episodes);
        starSection = (MGSVStarSection) findViewById(R.id.mgsv_program_stars);
        trailerSection = (MGSVTrailerSection) findViewById(R.id.mgsv_program_trailers);
        recommendSection = (MGSVRecommendSection) findViewById(R.id.mgsv_program_recommend);
        // Only the orientation is requested here; onConfigurationChanged does the layout.
        if (getIntent().getBooleanExtra("programFullScreen", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        programId = getIntent().getStringExtra("programId");
        // The extra may be absent, in which case NORMAL is used; play later switches by the
        // server's player type.
        MGSVBaseIxveVik.VideoType videoType = (MGSVBaseIxveVik.VideoType) getIntent().getSerializableExtra("videoType");
        playingWidget.initVideoView(this, videoType != null ? videoType : MGSVBaseIxveVik.VideoType.NORMAL,
                MGSVConfig.getConfigKey(this), MGSVConfig.getVersion(this), playerListener, this);
        playingWidget.setProgramId(programId);
        playingWidget.setCoverImage(getIntent().getStringExtra("previewImg"));

        // Details and the play URL are requested one after the other, and either may answer first.
        MGSVServer.getMGSVServer(this).getContentDetail(programId, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                // A null parse result is dropped by showDetails.
                showDetails(MGSVParseTools.parseMGSVContentInfoBean(result));
            }
        });
        playProgram();
    }

    private void playProgram() {
        // The quality asked for is the one saved with this programId's last position.
        MGSVServer.getMGSVServer(this).getVideoInfo(programId, false, false, false,
                MGSVVideoPositionSave.readPosition(this, programId).getRate(), new MGSVNetHandler() {
                    @Override
                    public void onSuccess(String result) {
                        MGSVPlayUrlBean playUrl = MGSVParseTools.parseMGSVPlayUrlBean(MGSVTools.getChannelId(VideoPlayingActivity.this), result);
                        // No parsed answer or an empty URL is handled as a failure, which shows
                        // the failure toast.
                        if (playUrl == null || TextUtils.isEmpty(playUrl.getUrlInfo_url())) {
                            onFail(MGSVParseTools.parseMGSVPlayUrlData(result));
                        } else {
                            play(playUrl);
                        }
                    }

                    @Override
                    public void onFail(String reason) {
                        // The reason text is not shown; every failure gives the same toast.
                        MGSVViewDisplayUtil.ToastTips(VideoPlayingActivity.this,
                                getString(R.string.mgsv_play_url_failed), false);
                    }
                });
    }

    private void showDetails(MGSVContentInfoBean info) {
        if (info == null) {
            return;
        }
        contentInfo = info;
        descriptionSection.setData(info);
        playingWidget.setVideoTitle(info.getName());
        // The episode section and the player's episode list appear only when the program has
        // episodes.
        if (!info.getData().isEmpty()) {
            MGSVEpisodeSectionBean episodes = new MGSVEpisodeSectionBean();
            episodes.setEpisodes(info.getData());
            episodes.setStatusTime(info.getUpdateEP());
            episodeSection.setData(episodes, programId, getString(R.string.mgsv_episodes), this);
            episodeSection.setVisibility(View.VISIBLE);
            List<MGSVVideoEpisodeBean> playerEpisodes = new ArrayList<>();
            for (MGSVContentInfoDataBean episode : info.getData()) {
                MGSVVideoEpisodeBean playerEpisode = new MGSVVideoEpisodeBean();
                playerEpisode.setpID(episode.getpID());
                // The entry whose id equals the current programId is marked as the one playing.
                playerEpisode.setSelected(episode.getpID().equals(programId));
                playerEpisodes.add(playerEpisode);
            }
            playingWidget.initEpisodeData(playerEpisodes);
        }
        if (!info.getStar().isEmpty()) {
            MGSVStarSectionBean stars = new MGSVStarSectionBean();
            for (MGSVContentInfoStarBean star : info.getStar()) {
                MGSVStarSectionItemBean item = new MGSVStarSectionItemBean();
                item.setName(star.getName());
                // The person's career is shown as the role.
                item.setRole(star.getCareer());
                item.setImageUrl(star.getImg());
                stars.getStars().add(item);
            }
            starSection.setData(stars);
            starSection.setVisibility(View.VISIBLE);
        }
        // The trailer and recommend sections always get the details, even when there are no
        // episodes or people.
        trailerSection.setData(info, TRAILER_SHAPE, getString(R.string.mgsv_trailers));
        recommendSection.setData(info, info.getProgramType(), getString(R.string.mgsv_recommend), false);
    }

    /**
     * Plays the episode chosen in the episode section or the player's list here, remembered as the
     * series' episode; the next one after the last is none.
     */
    private void playEpisode(String episodeId) {
        // Before the details arrive the list is empty, so a chosen episode plays nothing.
        List<MGSVContentInfoDataBean> episodes = contentInfo != null ? contentInfo.getData() : new ArrayList<MGSVContentInfoDataBean>();
        for (int i = 0; i < episodes.size(); i++) {
            if (episodes.get(i).getpID().equals(episodeId)) {
                // Saved while programId still names the old program; after the change the position
                // would be written under the new episode's id.
                savePosition();
                MGSVVideoPositionSave.saveEpisodeContentId(this, contentInfo, episodeId);
                programId = episodeId;
                playingWidget.setProgramId(programId);
                playingWidget.setVideoTitle(episodes.get(i).getName());
                playingWidget.setCurPlayingEpisode(programId);
                episodeSection.setCurrentPlay(programId);
                // The new request reads the quality saved for the new episode's id.
                playProgram();
            }
        }
    }

    /**
     * With episodes [a, b, c] and programId b it returns c. With programId c the loop stops at
     * index 1 and returns null, and null matches no episode in playEpisode, so nothing plays.
     */
    private String nextEpisode() {
        List<MGSVContentInfoDataBean> episodes = contentInfo.getData();
        for (int i = 0; i < episodes.size() - 1; i++) {
            if (episodes.get(i).getpID().equals(programId)) {
                return episodes.get(i + 1).getpID();
            }
        }
        return null;
    }

    /**
     * Once the program is known and playing at a quality (rateType is set by the first play URL);
     * played to its end, it opens again from the start.
     */
    private void savePosition() {
        if (contentInfo != null && rateType > 0) {
            int position = playingWidget.getPlayerState() == MGBaseVideoView.STATE_COMPLETED ? 0 : playingWidget.getCurrentPosition();
            // The program type is stored together with the position and quality.
            MGSVVideoPositionSave.writePosition(this, programId, position, rateType,
                    contentInfo.getProgramType());
        }
    }

    private void play(MGSVPlayUrlBean playUrl) {
        // Kept so that savePosition stores the quality actually playing.
        rateType = playUrl.getUrlInfo_rateType();
        // The constant goes first, so a missing player type also plays flat.
        playingWidget.switchPlayer(VR.equals(playUrl.getContent_playerType())
                ? MGSVBaseIxveVik.VideoType.VR : MGSVBaseIxveVik.VideoType.NORMAL);
        List<MGSVVideoRateBean> rates = new ArrayList<>();
        // Each media file becomes one quality entry, and only the entry the server served gets a
        // URL now. For example, files at rate types 2, 3 and 4 with 3 served give a single current
        // entry, 3, holding the URL; the others get theirs in switchQuality.
        for (MGSVPlayUrlMediaFilesBean file : playUrl.getMediaFiles()) {
            MGSVVideoRateBean rate = new MGSVVideoRateBean();
            rate.setRateType(file.getRateType());
            rate.setRateDesc(file.getRateDesc());
            rate.setCodeRate(file.getCodeRate());
            rate.setMediaType(file.getMediaType());
            rate.setUsageCode(file.getUsageCode());
            rate.setNeedAuth(file.isNeedAuth());
            rate.setVideoCurrentRate(file.getRateType() == playUrl.getUrlInfo_rateType());
            if (rate.isVideoCurrentRate()) {
                rate.setUrl(playUrl.getUrlInfo_url());
            }
            rates.add(rate);
        }
        playingWidget.initRateData(rates);
        playingWidget.setVideoPath(playUrl.getUrlInfo_url());
    }

    /**
     * Asks for the program's URL at the chosen quality and switches to it; a failed request leaves
     * the quality as it was.
     */
    private void switchQuality(final MGSVVideoRateBean rate) {
        MGSVServer.getMGSVServer(this).getVideoInfo(programId, false, false, false, rate.getRateType(),
                new MGSVNetHandler() {
                    @Override
                    public void onSuccess(String result) {
                        MGSVPlayUrlBean playUrl = MGSVParseTools.parseMGSVPlayUrlBean(MGSVTools.getChannelId(VideoPlayingActivity.this), result);
                        if (playUrl == null || TextUtils.isEmpty(playUrl.getUrlInfo_url())) {
                            // The raw answer is passed on, but onFail does not use it.
                            onFail(result);
                            return;
                        }
                        // The URL and rateType change only once a URL has come back, so a saved
                        // position never names a quality that is not playing.
                        rate.setUrl(playUrl.getUrlInfo_url());
                        rateType = rate.getRateType();
                        // On success the widget gets the rate with 0; on failure it gets null with
                        // 1.
                        playingWidget.updateRateData(rate, 0);
                    }

                    @Override
                    public void onFail(String reason) {
                        playingWidget.updateRateData(null, 1);
                    }
                });
    }

    @Override
    public void onClickEventToUser(MGSVViewClickEvents clickEvent, Map<String, Object> params) {
        switch (clickEvent) {
            case MGSV_CHANGE_VIDEO_BITRATE:
                // The chosen quality arrives in params under the event's own name; when it is
                // missing, nothing happens.
                MGSVVideoRateBean rate = params != null ? (MGSVVideoRateBean) params.get(clickEvent.name()) : null;
                if (rate != null) {
                    switchQuality(rate);
                }
                break;
            case MSGV_EPISODE_ITEM_CLICK_LIST:
                // The episode section sends a content bean and the player's list an episode bean,
                // both under the key "MGSVContentInfoDataBean"; both give the id.
                playEpisode(((MGSVContentInfoDataBean) params.get("MGSVContentInfoDataBean")).getpID());
                break;
            case MGSV_CHANGE_EPISODE:
                playEpisode(((MGSVVideoEpisodeBean) params.get("MGSVContentInfoDataBean")).getpID());
                break;
            case MSGV_EPISODE_ITEM_NEXT_CLICK:
                // At the last episode this passes null, which plays nothing.
                playEpisode(nextEpisode());
                break;
            case MGSV_FULLSCREEN:
                // Only the orientation changes here; the layout follows in onConfigurationChanged.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case MGSV_BACK:
                // The player's own back button takes the same path, so in landscape it first turns
                // the page upright.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Turned on its side the player fills the page; upright the sections show under it again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs on rotation only when the activity handles orientation changes itself; otherwise
        // Android recreates it and onCreate runs again.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape the player takes the whole page; upright it gets back the height saved in
        // onCreate.
        playingWidget.getLayoutParams().height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : portraitHeight;
        playingWidget.requestLayout();
        findViewById(R.id.mgsv_program_sections).setVisibility(landscape ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back turns the page upright instead of leaving; the next back leaves.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each callback is empty or returns false; playback end, errors and ads get no handling on
     * this page.
     */
    private final IMGSVPlayerListener playerListener = new IMGSVPlayerListener() {
        @Override
        public void prepared(MGSVPlayingWidget widget) {
        }

        @Override
        public void completion(MGSVPlayingWidget widget, int type) {
        }

        @Override
        public boolean error(MGSVPlayingWidget widget, int type, int code) {
            return false;
        }

        @Override
        public boolean info(MGSVPlayingWidget widget, int type, int extra) {
            return false;
        }

        @Override
        public void onAdPrepared(MGSVPlayingWidget widget) {
        }

        @Override
        public boolean onAdError(MGSVPlayingWidget widget, int extra, int flag) {
            return false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        playingWidget.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved before the widget is paused.
        savePosition();
        playingWidget.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The widget is released after the activity's own onDestroy.
        playingWidget.onDestroy();
    }
}
