/*
 * Robolectric tests that run the ad manager from start to end against the CSJ stubs. startAds
 * launches the game, passes CONFIG through AppActivity.initAd and waits out the preload. Each test
 * then shows a space with AdManager.ShowAd and checks three things: the scripts the game receives
 * (adBegin, then sendReward), the log lines of the CSJ ad classes, and the ad containers in the
 * content view. Game.scripts runs the main looper before it reads the log, so each call also lets
 * posted loads and callbacks finish.
 */
package com.lanvomex.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * %s takes the user id. The reward space is verified and coin is not, and both use code id r1.
     * The broken space has an empty code id, so its load fails.
     */
    private static final String CONFIG = "{\"userId\":\"%s\",\"gameId\":\"1001\",\"preloading\":true,\"extra\":1,"
            + "\"app\":[{\"name\":\"CSJ\",\"appId\":\"5001\"}],\"cfg\":["
            + "{\"space\":\"banner\",\"type\":\"BannerAd\",\"data\":[{\"supplier\":\"CSJ\",\"codeId\":\"b1\"}]},"
            + "{\"space\":\"full\",\"type\":\"FullAd\",\"data\":[{\"supplier\":\"CSJ\",\"codeId\":\"f1\"}]},"
            + "{\"space\":\"reward\",\"type\":\"RewardedAd\",\"verify\":true,\"data\":[{\"supplier\":\"CSJ\",\"codeId\":\"r1\"}]},"
            + "{\"space\":\"coin\",\"type\":\"RewardedAd\",\"verify\":false,\"data\":[{\"supplier\":\"CSJ\",\"codeId\":\"r1\"}]},"
            + "{\"space\":\"info\",\"type\":\"InfoAd\",\"data\":[{\"supplier\":\"CSJ\",\"codeId\":\"i1\"}]},"
            + "{\"space\":\"broken\",\"type\":\"FullAd\",\"data\":[{\"supplier\":\"CSJ\",\"codeId\":\"\"}]}]}";

    private AppActivity activity;

    /** The game starting the ads for a user, then waiting for the preload. */
    private void startAds(String userId) throws Exception {
        activity = Game.start();
        AppActivity.initAd(String.format(CONFIG, userId));
        Game.scripts();
        // The wait outlasts the three-second preload delay that the first test checks. The call
        // after it runs the preloads and the load answers they post.
        Thread.sleep(3500);
        Game.scripts();
    }

    /** The scripts that reached the game since the ads were preloaded. */
    private List<String> shown(String space) {
        // Counts the scripts before the show and returns only the new ones, copied because subList
        // is a view of the log.
        int before = Game.scripts().size();
        AdManager.ShowAd(space);
        List<String> scripts = Game.scripts();
        return new ArrayList<>(scripts.subList(before, scripts.size()));
    }

    /** The containers of express ads that show over the game. */
    private List<View> visibleAds() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> ads = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                ads.add(content.getChildAt(i));
            }
        }
        return ads;
    }

    @Test
    public void configPreloadsEveryCodeIdThreeSecondsLater() throws Exception {
        Game.start();
        AppActivity.initAd(String.format(CONFIG, "u1"));
        Game.scripts();
        // Right after init, nothing has been preloaded.
        assertTrue(Game.logs("AdManager.CSJ").isEmpty());
        Thread.sleep(3500);
        Game.scripts();
        List<String> preloads = Game.logs("AdManager.CSJ");
        Collections.sort(preloads);
        // Sorted, because the order of the preloads is not fixed. The empty code id preloads too,
        // and r1 shows up once even though two spaces use it.
        assertEquals(Arrays.asList("preload ad:,FullAd", "preload ad:b1,BannerAd", "preload ad:f1,FullAd",
                "preload ad:i1,InfoAd", "preload ad:r1,RewardedAd"), preloads);
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() throws Exception {
        startAds("u1");
        assertEquals(Arrays.asList("adBegin(\"b1\",\"banner\")", "sendReward(\"b1\",\"banner\",true,true)"),
                shown("banner"));
        assertEquals(1, visibleAds().size());
        View banner = visibleAds().get(0);
        // The banner's bottom edge meets the bottom of the content view.
        assertEquals(activity.findViewById(android.R.id.content).getHeight(), banner.getBottom());

        AdManager.HideAd("banner");
        Game.scripts();
        assertTrue(visibleAds().isEmpty());
        // Two successful loads: the preload and a second load after the show or the hide.
        assertEquals(2, Collections.frequency(Game.logs("AdManager.CSJ.Banner"), "load success!b1"));
    }

    @Test
    public void bannerWhoseRenderFailedLoadsAgainOnTheNextShow() throws Exception {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the banner's show fails, and sendReward is false with no adBegin.
        shadowOf(network).setActiveNetworkInfo(null);
        startAds("u1");
        assertEquals(Collections.singletonList("sendReward(\"b1\",\"banner\",false,true)"), shown("banner"));
        shadowOf(network).setActiveNetworkInfo(online);
        // Once the network is back, the next show loads again and succeeds.
        assertEquals(Arrays.asList("adBegin(\"b1\",\"banner\")", "sendReward(\"b1\",\"banner\",true,true)"),
                shown("banner"));
        AdManager.HideAd("banner");
    }

    @Test
    public void fullVideoRewardsOnClose() throws Exception {
        startAds("u1");
        assertEquals(Arrays.asList("adBegin(\"f1\",\"full\")", "sendReward(\"f1\",\"full\",true,true)"),
                shown("full"));
        // The video is cached twice: by the preload and again by the load that closing the video
        // starts.
        assertEquals(2, Collections.frequency(Game.logs("AdManager.CSJ.Full"), "video cached:f1"));
    }

    @Test
    public void rewardedVideoRewardsAfterTheCheck() throws Exception {
        startAds("u1");
        assertEquals(Arrays.asList("adBegin(\"r1\",\"reward\")", "sendReward(\"r1\",\"reward\",true,true)"),
                shown("reward"));
    }

    @Test
    public void rewardedVideoFailsTheCheckOnlyOnAVerifiedSpace() throws Exception {
        startAds("");
        // With an empty user id the reward check fails, so the verified space reports false.
        // get(1) is the sendReward that follows adBegin.
        assertEquals("sendReward(\"r1\",\"reward\",false,true)", shown("reward").get(1));
        // The unverified space rewards the close anyway.
        assertEquals("sendReward(\"r1\",\"coin\",true,true)", shown("coin").get(1));
    }

    @Test
    public void infoAdShowsAndHides() throws Exception {
        startAds("u1");
        assertEquals(Arrays.asList("adBegin(\"i1\",\"info\")", "sendReward(\"i1\",\"info\",true,true)"),
                shown("info"));
        assertEquals(1, visibleAds().size());

        AdManager.HideAd("info");
        Game.scripts();
        assertTrue(visibleAds().isEmpty());
    }

    @Test
    public void unknownSpaceAndLoadErrorFail() throws Exception {
        startAds("u1");
        // An unknown space, and a space whose load failed, each fail at once with one sendReward
        // and no adBegin.
        assertEquals(Collections.singletonList("sendReward(\"\",\"nope\",false,true)"), shown("nope"));
        assertEquals(Collections.singletonList("sendReward(\"\",\"broken\",false,true)"), shown("broken"));
    }
}
