/*
 * Loads a JSON array of play entries and plays them on a PlayerView one at a time, wrapping back
 * to the first after the last. loadPlayList parses the array and plays the starting index;
 * playNext advances the shared currentIndex. Playback is posted to the GameEnv handler. A list
 * with a single entry is looped by the player instead of being advanced.
 */
package com.tencent.gamehelper.video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.gamehelper.global.GameEnv;

public class VideoPlaylist {
    List<PlayInfo> playInfos = new ArrayList<>();
    private PlayerView playerView;
    private int currentIndex = 0;

    public VideoPlaylist(PlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * An index at or past the end of the parsed list plays nothing but is still stored, so a later
     * playNext moves on from it.
     */
    public void loadPlayList(String infos, int currentIndex) {
        parsePlayInfos(infos);
        this.currentIndex = currentIndex;
        if (this.currentIndex < playInfos.size()) {
            playIndex(this.currentIndex);
        }
    }

    /**
     * The list is cleared first. If the string is not a JSON array, the exception is printed and
     * the list stays empty. Entries for which PlayInfo.parse returns null are skipped.
     */
    private void parsePlayInfos(String data) {
        try {
            playInfos.clear();
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                PlayInfo info = PlayInfo.parse(object);
                if (info != null) {
                    playInfos.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void playNext() {
        // With zero or one entry there is nothing to advance to; one entry is looped by playIndex
        // instead.
        if (playInfos.size() <= 1) return;
        currentIndex++;
        // Wraps around: with 3 entries, index 2 becomes 3 and then resets to 0.
        if (currentIndex >= playInfos.size()) {
            currentIndex = 0;
        }

        if (currentIndex < playInfos.size()) {
            playIndex(currentIndex);
        }
    }


    private void playIndex(int index) {
        // The entry is read before posting, so the runnable plays this entry even if the list
        // changes before it runs.
        final PlayInfo info = playInfos.get(index);
        GameEnv.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                playerView.setSource(info.source)
                        .setUpdateUrl(info.updateUrl)
                        .setVid(info.vId)
                        .setPlayUrl(info.playUrl)
                        .setSeekTo(info.seekTo)
                        .setRotation(info.rotation)
                        .setShowShare(info.showShare)
                        .setForcePlay(info.forcePlay);
                playerView.play();

                // 只有1条，也要循环
                if (playInfos.size() == 1) {
                    playerView.setLoop(true);
                }
            }
        });
    }
}
