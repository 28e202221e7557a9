/*
 * Parses a JSON live-streaming configuration into push settings for each beam type and a few
 * global flags, starting from a built-in default. The singleton constructor passes
 * defaultConfigJson to buildLiveConfig. That method writes audience timeouts into PrefsCache,
 * fills the shared static livePushConfigs map with one LivePushConfigByLiveTypeData per
 * video_config entry, then sets the preview size and texture flags. getPushConfig later picks one
 * of the three LivePushConfigData objects stored for a beam type. Resolution strings of the form
 * "width*height" are split into integers in several places, each time with the same index and
 * length checks.
 */
package app.util;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.context.AppState;
import app.image.AppUtils;
import app.prefs2.PrefsCache;

/**
 * Holds the parsed push settings. The map is static, while the preview size, domain and texture
 * flags live on the instance, so a second instance would share the map but not those fields.
 */
public class LiveConfig {
    /**
     * Keyed by the integer beam_type of each video_config entry. The map is static and never
     * cleared, so a later buildLiveConfig replaces only the beam types it lists and leaves the
     * rest, and a duplicate beam_type within one array keeps the last entry.
     */
    public static HashMap<Integer, LivePushConfigByLiveTypeData> livePushConfigs = new HashMap<>();
    public static String logTag = "LiveConfig";

    /**
     * Both flags stay false until buildLiveConfig reaches its end; the default config turns this
     * one on through texture_input "1".
     */
    public boolean isOpenZegoTextureIn = false;
    public boolean isOpenCMTextureIn = false;
    /**
     * Set from audience_config.multi_domain only when that key is present; the default config
     * gives the empty string.
     */
    public String multiDomain = "";
    /**
     * volatile, so the double-checked locking in getInstance never hands out a reference before
     * construction has finished.
     */
    public static volatile LiveConfig instance = null;
    /**
     * Loads the built-in JSON at once, so every instance starts with the default beam types in
     * livePushConfigs and the default preview size.
     */
    public LiveConfig() {
        buildLiveConfig(defaultConfigJson);
    }
    /**
     * The first null check skips the lock on the common path; the second, inside the lock, stops
     * two threads that both saw null from building two instances.
     */
    public static LiveConfig getInstance() {
        if (instance == null) {
            synchronized (LiveConfig.class) {
                if (instance == null) {
                    instance = new LiveConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Filled from ddconfig.col_resolution. The default "720*960" gives previewWidth 720 and
     * previewHeight 960, and both stay 0 if the string is missing or fails the format checks.
     */
    public int previewHeight;
    public int previewWidth;

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public boolean isOpenCMTextureIn() {
        return isOpenCMTextureIn;
    }

    public boolean isOpenZegoTextureIn() {
        return isOpenZegoTextureIn;
    }

    /**
     * Chooses among the three configs stored for beamType: audience when isForHost is false
     * (isHDLive is then ignored), otherwise host normal or host HD. beamType must already be a key
     * in livePushConfigs, since the map lookup result is dereferenced directly. For a beam type
     * whose JSON had no hd_push, such as 3 in the default config, the HD object exists but keeps
     * its zero and null defaults.
     */
    public LivePushConfigData getPushConfig(int beamType, boolean isForHost, boolean isHDLive) {
        LivePushConfigData result;
        if (isForHost) {
            if (!isHDLive) {
                result = livePushConfigs.get(beamType).hostLiveConfig;
            }  else {
                result = livePushConfigs.get(beamType).hostHDLiveConfig;
            }
        } else {
            result = livePushConfigs.get(beamType).audienceLiveConfig;
        }

        return result;
    }

    /**
     * Built-in configuration in the same shape buildLiveConfig expects from a reply; numbers are
     * quoted strings, which the org.json int getters still convert. It lists seven beam types, 3,
     * 0, 10, 6, 9, 11 and 8, and only 0 and 11 carry an hd_push block.
     */
    public static String defaultConfigJson = "{\n" +
            "\t\"status\": \"200\",\n" +
            "\t\"msg\": \"\",\n" +
            "\t\"data\": {\n" +
            "\t\t\"ddconfig\": {\n" +
            "\t\t\t\"audience_config\": {\n" +
            "\t\t\t\t\"first_frame_timeout\": \"9\",\n" +
            "\t\t\t\t\"multiple_init_time_limit\": \"6\",\n" +
            "\t\t\t\t\"multi_domain\": \"\",\n" +
            "\t\t\t\t\"multiple_stream_empty_time_limit\": \"12\",\n" +
            "\t\t\t\t\"timeout\": \"45\"\n" +
            "\t\t\t},\n" +
            "\t\t\t\"cm_texture_input\": \"0\",\n" +
            "\t\t\t\"col_resolution\": \"720*960\",\n" +
            "\t\t\t\"texture_input\": \"1\",\n" +
            "\t\t\t\"video_config\": [{\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"800\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"lmunitedguest\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"3\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"1000\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"544*960\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"600\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"400\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"livemelow\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"0\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"300\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"240*320\",\n" +
            "\t\t\t\t\t\t\"role\": \"lmnormalguest\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"0\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"hd_push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"2000\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"720*1280\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"720*1280\",\n" +
            "\t\t\t\t\t\t\"role\": \"zhubo720\"\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"800\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"544*960\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"800\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"800\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"700\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"600\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"livemehigh\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"0\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"50\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"144*192\",\n" +
            "\t\t\t\t\t\t\"role\": \"9beamaudio\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"10\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"400\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"500\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"3zhubo\",\n" +
            "\t\t\t\t\t\t\"voice_num\": \"5\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"4\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"500\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"livemelow\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"6\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"1000\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"544*960\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"600\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"400\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"livemelow\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"0\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"50\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"144*192\",\n" +
            "\t\t\t\t\t\t\"role\": \"9beamaudio\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"9\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"400\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"500\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"3zhubo\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"4\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"1200\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"544*960\",\n" +
            "\t\t\t\t\t\t\"role\": \"lmnormalguest\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"11\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"hd_push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"2000\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"720*1280\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"720*1280\",\n" +
            "\t\t\t\t\t\t\"role\": \"zhubo720\"\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"800\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"544*960\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"800\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"800\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"700\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"600\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"livemehigh\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"0\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"200\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"144*192\",\n" +
            "\t\t\t\t\t\t\"two_bitrate\": \"1000\",\n" +
            "\t\t\t\t\t\t\"two_resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"7beamtest2\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"8\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"700\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"720*1280\",\n" +
            "\t\t\t\t\t\t\"two_bitrate\": \"1000\",\n" +
            "\t\t\t\t\t\t\"two_resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"zhubo720\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"4\"\n" +
            "\t\t\t}]\n" +
            "\t\t}\n" +
            "\t},\n" +
            "\t\"gdelay\": \"14\"\n" +
            "}";
    /**
     * One push profile, used for the audience, host normal and host HD roles. Each role fills only
     * some fields: audiences get bitrate, hosts get the mix and rec_vbr values. Anything not read
     * from JSON keeps its Java default of 0 or null.
     */
    public static class LivePushConfigData {
        public int recVbr;
        public int bitrate;
        public String resolution;
        public String role;
        /**
         * recWidth and recHeight come from splitting resolution at "*", so "368*640" gives 368 and
         * 640; both stay 0 when the split is skipped.
         */
        public int recWidth;
        public int recHeight;
        public int recVbrMin;
        /**
         * twoBitrate defaults to 800, and twoWidth/twoHeight to 240 by 320, when the JSON omits
         * two_bitrate or two_resolution. The HD host profile never sets these three fields, so
         * there they stay 0.
         */
        public int twoBitrate;
        public int twoWidth;
        public int twoHeight;

        /**
         * mixResolution is kept as the raw string and is split on demand by getMixWidth and
         * getMixHeight rather than at parse time.
         */
        public int mixBitrate;
        public String mixResolution;
        public int pushFrameRate;
        public int recVbrSlow;

        /**
         * Returns the part before "*", so "544*960" yields 544. Returns 0 when the string is
         * empty, has no "*" or starts with one, or is shorter than seven characters; that last
         * check rejects short values like "16*9".
         */
        public int getMixWidth(){
            int width = 0;
            if (!AppUtils.isEmptyString(mixResolution)) {
                int index = mixResolution.indexOf("*");
                if (index > 0 && mixResolution.length() >= 7) {
                    width = Integer.parseInt(mixResolution.substring(0, index));
                }
            }
            return width;
        }
        /**
         * Mirror of getMixWidth that returns the part after "*", so "720*1280" yields 1280; the
         * same rejected inputs give 0.
         */
        public int getMixHeight(){
            int height = 0;
            if (!AppUtils.isEmptyString(mixResolution)) {
                int index = mixResolution.indexOf("*");
                if (index > 0 && mixResolution.length() >= 7) {
                    height = Integer.parseInt(mixResolution.substring(mixResolution.indexOf("*") + 1));
                }
            }
            return height;
        }
        /**
         * Not a pure getter: an out-of-range value is overwritten in the field itself, so after
         * one call pushFrameRate reads 15. A missing push_frame_rate parses to 0 and so ends up as
         * 15, while the default config's 15 passes through unchanged.
         */
        public int getClampedPushFrameRate(){
            // Frame rates outside 15..60 fall back to 15
            if (pushFrameRate < 15 || pushFrameRate > 60) {
                pushFrameRate = 15;
            }
            return pushFrameRate;
        }

        /**
         * Labels differ from the field names, for example twoBitrate prints as nineBeamTwoBitRate,
         * and pushFrameRate and recVbrSlow are left out.
         */
        @Override
        public String toString() {
            return "LivePushConfigData{" +
                    "mix_resolution='" + mixResolution + '\'' +
                    ", mix_bitrate=" + mixBitrate +
                    ", rec_vbr=" + recVbr +
                    ", bitrate=" + bitrate +
                    ", resolution='" + resolution + '\'' +
                    ", role='" + role + '\'' +
                    ", rec_Width='" + recWidth + '\'' +
                    ", rec_Height='" + recHeight + '\'' +
                    ", rec_vbr_min='" + recVbrMin + '\'' +
                    ", nineBeamTwoBitRate='" + twoBitrate + '\'' +
                    ", nineBeamTwoWidth='" + twoWidth + '\'' +
                    ", nineBeamTwoHeight='" + twoHeight + '\'' +
                    '}';
        }
    }

    /**
     * Groups the three profiles parsed from one video_config entry together with its
     * streamer_index; buildLiveConfig sets all three references before storing, so none is null in
     * a stored entry.
     */
    public static class LivePushConfigByLiveTypeData
    {
        public LivePushConfigData hostLiveConfig;
        public LivePushConfigData audienceLiveConfig;
        public LivePushConfigData hostHDLiveConfig;
        /**
         * The initial 1 is also the value buildLiveConfig assigns when streamer_index is absent;
         * the default config uses 0 or 4.
         */
        public int streamerIndex = 1;

        @Override
        public String toString() {
            return "LivePushConfigByLiveTypeData{" +
                    "mHostLiveConfig=" + hostLiveConfig +
                    ", mAudienceLiveConfig=" + audienceLiveConfig +
                    ", getHostHDLiveConfig=" + hostHDLiveConfig +
                    ", getHostIndex=" + streamerIndex +
                    '}';
        }
    }

    /**
     * Returns true only when status is 200 and video_config has at least one entry. Along the way
     * it updates multiDomain and PrefsCache, fills livePushConfigs, then sets the preview size and
     * texture flags. A false return can still leave earlier steps applied: audience_config values
     * are written before video_config is checked, and entries put before a JSONException stay in
     * the map. A JSONException from a required getJSONObject or getInt is caught and turned into
     * false.
     */
    public boolean buildLiveConfig(String mConfig) {
        // An empty input is refused before any state changes.
        if (AppUtils.isEmptyString(mConfig)) return false;
        try {
            JSONObject jsonObject = new JSONObject(mConfig);
            // optInt also converts the quoted "200" in the default config; a missing or
            // non-numeric status yields 0 and stops parsing here.
            if(jsonObject.optInt("status")!=200) return false;
            JSONObject dataObject = jsonObject.optJSONObject("data");
            JSONObject ddConfigObject = dataObject.optJSONObject("ddconfig");
            JSONArray jsonArray = ddConfigObject.optJSONArray("video_config");
            // The audience_config block is optional; when it is absent, multiDomain and the stored
            // timeouts keep their previous values.
            JSONObject audienceConfigObject = ddConfigObject.optJSONObject("audience_config");
            if (audienceConfigObject != null) {
                if (audienceConfigObject.has("multi_domain")) {
                    this.multiDomain = audienceConfigObject.optString("multi_domain");
                }
                if(audienceConfigObject.has("first_frame_timeout")){
                    // getInt reads the quoted number and the product is taken as a long, so the
                    // default 9 stores 9000 and the timeout of 45 below stores 45000.
                    PrefsCache.getInstance(AppState.application).setCheckSingleRetryTimeout(audienceConfigObject.getInt("first_frame_timeout") * 1000L);
                }
                if(audienceConfigObject.has("timeout")){
                    PrefsCache.getInstance(AppState.application).setCheckAllRetryTimeout(audienceConfigObject.getInt("timeout") * 1000L);
                }
                // A positive remote value for multiple_init_time_limit under multi_downgrade makes
                // the JSON key required, since getInt then runs without a has check and a missing
                // key ends the parse with false; otherwise the key is optional. Either way the
                // stored number comes from audience_config, 6 in the default config.
                int timeLimit = AppUtils.getRemoteConfigInt("multi_downgrade", "multiple_init_time_limit", -1);
                if(timeLimit > 0){
                    PrefsCache.getInstance(AppState.application).setMultiInitTimeLimit(audienceConfigObject.getInt("multiple_init_time_limit"));
                } else if(audienceConfigObject.has("multiple_init_time_limit")){
                    PrefsCache.getInstance(AppState.application).setMultiInitTimeLimit(audienceConfigObject.getInt("multiple_init_time_limit"));
                }
                // Same rule for multiple_stream_empty_time_limit, 12 in the default config;
                // timeLimit serves only to choose between the two branches.
                timeLimit = AppUtils.getRemoteConfigInt("multi_downgrade", "multiple_stream_empty_time_limit", -1);
                if(timeLimit > 0){
                    PrefsCache.getInstance(AppState.application).setMultiStreamEmptyTimeLimit(audienceConfigObject.getInt("multiple_stream_empty_time_limit"));
                } else if(audienceConfigObject.has("multiple_stream_empty_time_limit")){
                    PrefsCache.getInstance(AppState.application).setMultiStreamEmptyTimeLimit(audienceConfigObject.getInt("multiple_stream_empty_time_limit"));
                }
            }
            // A missing or empty video_config makes the call return false before the preview size
            // and texture flags are touched.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Fresh objects on each pass, so no profile is shared between beam types; the
                    // HD object is created even when the entry has no hd_push.
                    LivePushConfigData audiencePushConfig = new LivePushConfigData();
                    LivePushConfigData hostNormalPushConfig = new LivePushConfigData();
                    LivePushConfigData hostHDConfig = new LivePushConfigData();

                    LivePushConfigByLiveTypeData livePushConfigByLiveTypeData = new LivePushConfigByLiveTypeData();

                    JSONObject video_object = jsonArray.getJSONObject(i);

                    // optInt gives 0 for a missing or unreadable beam_type, so such an entry is
                    // stored under key 0 and replaces that beam type's profiles.
                    int beam_type = video_object.optInt("beam_type");
                    JSONObject audience_object = video_object.optJSONObject("audience");
                    // getJSONObject throws JSONException when audience has no push block, which
                    // ends the whole parse with false.
                    JSONObject audience_push_object = audience_object.getJSONObject("push");
                    audiencePushConfig.bitrate = audience_push_object.optInt("bitrate");
                    audiencePushConfig.resolution = audience_push_object.optString("resolution");
                    audiencePushConfig.role = audience_push_object.optString("role");

                    // Entries without two_bitrate get 800; in the default config only beam type 8
                    // sets it, to 1000.
                    audiencePushConfig.twoBitrate = audience_push_object.optInt("two_bitrate", 800);

                    // Resolutions are given as "width*height"
                    if(audience_push_object.has("two_resolution")){
                        String two_resolution = audience_push_object.optString("two_resolution");
                        if (!AppUtils.isEmptyString(two_resolution)) {
                            int index = two_resolution.indexOf("*");
                            if (index > 0 && two_resolution.length() >= 7) {
                                audiencePushConfig.twoWidth = Integer.parseInt(two_resolution.substring(0, index));
                                audiencePushConfig.twoHeight = Integer.parseInt(two_resolution.substring(two_resolution.indexOf("*") + 1));
                            }
                        }
                    } else {
                        // A missing two_resolution key gives 240 by 320, but a present value that
                        // fails the "*" or length checks leaves both at 0.
                        audiencePushConfig.twoWidth = 240;
                        audiencePushConfig.twoHeight = 320;
                    }
                    // Same split as getMixWidth: for beam type 0 the audience "240*320" gives
                    // recWidth 240 and recHeight 320. Beam type 10's "144*192" is exactly seven
                    // characters and still passes, giving 144 and 192.
                    int index1 = 0;
                    if (!AppUtils.isEmptyString(audiencePushConfig.resolution)) {
                        index1 = audiencePushConfig.resolution.indexOf("*");
                        if (index1 > 0 && audiencePushConfig.resolution.length() >= 7) {
                            audiencePushConfig.recWidth = Integer.parseInt(audiencePushConfig.resolution.substring(0, index1));
                            audiencePushConfig.recHeight = Integer.parseInt(audiencePushConfig.resolution.substring(audiencePushConfig.resolution.indexOf("*") + 1));
                        }
                    }
                    // A push block under host is required in every entry; if it is missing,
                    // getJSONObject throws JSONException and the call returns false.
                    JSONObject host_object = video_object.optJSONObject("host");
                    JSONObject host_push_object = host_object.getJSONObject("push");


                    // The normal host profile comes only from host.push; role and resolution fall
                    // back to the empty string through optString when absent.
                    hostNormalPushConfig.mixBitrate = host_push_object.optInt("mix_bitrate");
                    hostNormalPushConfig.mixResolution = host_push_object.optString("mix_resolution");

                    hostNormalPushConfig.recVbr = host_push_object.optInt("rec_vbr");

                    host_push_object.optInt("rec_vbr_max");

                    host_push_object.optInt("rec_vbr_max_slow");

                    hostNormalPushConfig.recVbrMin = host_push_object.optInt("rec_vbr_min");
                    host_push_object.optInt("rec_vbr_min_slow");

                    hostNormalPushConfig.recVbrSlow = host_push_object.optInt("rec_vbr_slow");

                    hostNormalPushConfig.resolution = host_push_object.optString("resolution");
                    hostNormalPushConfig.role = host_push_object.optString("role");
                    host_push_object.optInt("voice_num");
                    // Stored raw here, possibly 0; the range limit is applied only when
                    // getClampedPushFrameRate is called.
                    hostNormalPushConfig.pushFrameRate = host_push_object.optInt("push_frame_rate");

                    // For beam type 8 the host resolution "720*1280" gives recWidth 720 and
                    // recHeight 1280, while its mix_resolution stays "368*640".
                    if(!AppUtils.isEmptyString(hostNormalPushConfig.resolution)){
                        int index = hostNormalPushConfig.resolution.indexOf("*");
                        if(index > 0 && hostNormalPushConfig.resolution.length() >= 7)
                        {
                            hostNormalPushConfig.recWidth = Integer.parseInt(hostNormalPushConfig.resolution.substring(0,index));
                            hostNormalPushConfig.recHeight = Integer.parseInt(hostNormalPushConfig.resolution.substring(hostNormalPushConfig.resolution.indexOf("*") + 1));
                        }
                    }

                    // Same defaults as on the audience side: 800 when two_bitrate is absent, and
                    // 240 by 320 when two_resolution is absent.
                    hostNormalPushConfig.twoBitrate = host_push_object.optInt("two_bitrate",800);
                    if(host_push_object.has("two_resolution")){
                        String two_resolution = host_push_object.optString("two_resolution");
                        if (!AppUtils.isEmptyString(two_resolution)) {
                            int index = two_resolution.indexOf("*");
                            if (index > 0 && two_resolution.length() >= 7) {
                                hostNormalPushConfig.twoWidth = Integer.parseInt(two_resolution.substring(0, index));
                                hostNormalPushConfig.twoHeight = Integer.parseInt(two_resolution.substring(two_resolution.indexOf("*") + 1));
                            }
                        }
                    } else {
                        hostNormalPushConfig.twoWidth = 240;
                        hostNormalPushConfig.twoHeight = 320;
                    }

                    // hd_push is optional, and only beam types 0 and 11 have it in the default
                    // config. It fills the same host fields as push except the two_* values, which
                    // stay 0 in the HD profile.
                    if(host_object.has("hd_push")) {
                        JSONObject hostHDConfigObject = host_object.getJSONObject("hd_push");
                        hostHDConfig.mixBitrate = hostHDConfigObject.optInt("mix_bitrate");
                        hostHDConfig.mixResolution = hostHDConfigObject.optString("mix_resolution");

                        hostHDConfig.recVbr = hostHDConfigObject.optInt("rec_vbr");

                        hostHDConfigObject.optInt("rec_vbr_max");

                        hostHDConfigObject.optInt("rec_vbr_max_slow");

                        hostHDConfig.recVbrMin = hostHDConfigObject.optInt("rec_vbr_min");
                        hostHDConfigObject.optInt("rec_vbr_min_slow");

                        hostHDConfig.recVbrSlow = hostHDConfigObject.optInt("rec_vbr_slow");

                        hostHDConfig.resolution = hostHDConfigObject.optString("resolution");
                        hostHDConfig.role = hostHDConfigObject.optString("role");

                        hostHDConfig.pushFrameRate = hostHDConfigObject.optInt("push_frame_rate");

                        if (!AppUtils.isEmptyString(hostHDConfig.resolution)) {
                            int index = hostHDConfig.resolution.indexOf("*");
                            if (index > 0 && hostHDConfig.resolution.length() >= 7) {
                                hostHDConfig.recWidth = Integer.parseInt(hostHDConfig.resolution.substring(0, index));
                                hostHDConfig.recHeight = Integer.parseInt(hostHDConfig.resolution.substring(hostHDConfig.resolution.indexOf("*") + 1));
                            }
                        }
                    }

                    // A present streamer_index is read with 1 as the fallback for unreadable
                    // values, and an absent one also means 1; the default entries give 0 or 4.
                    if (video_object.has("streamer_index")) {
                        livePushConfigByLiveTypeData.streamerIndex = video_object.optInt("streamer_index", 1);
                    } else {
                        livePushConfigByLiveTypeData.streamerIndex = 1;
                    }
                    livePushConfigByLiveTypeData.audienceLiveConfig = audiencePushConfig;
                    livePushConfigByLiveTypeData.hostLiveConfig = hostNormalPushConfig;
                    livePushConfigByLiveTypeData.hostHDLiveConfig = hostHDConfig;

                    // put overwrites any profiles already stored for this beam type, whether from
                    // an earlier call or an earlier entry in this array.
                    livePushConfigs.put(beam_type, livePushConfigByLiveTypeData);
                }
            } else {
                // Reached when video_config is missing or empty; the audience_config effects above
                // have already been applied.
                return false;
            }

            // Read only after the profiles have loaded; a missing texture_input counts as 0, which
            // clears the flag below.
            int texture_input = ddConfigObject.optInt("texture_input", 0);
            String previewSize = ddConfigObject.optString("col_resolution");
            // Failures here are caught locally, so a bad col_resolution does not fail the call.
            // Parsing stops at the first failing parseInt, any size not yet assigned keeps its
            // earlier value, and the method still returns true.
            try {
                if(!AppUtils.isEmptyString(previewSize)){
                    int index = previewSize.indexOf("*");
                    if (index > 0 && previewSize.length() >= 7)
                    {
                        previewWidth = Integer.parseInt(previewSize.substring(0, index));
                        previewHeight = Integer.parseInt(previewSize.substring(previewSize.indexOf("*") + 1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the exact value 1 enables each flag; the default config gives true here from
            // "1" and false below from "0".
            isOpenZegoTextureIn = texture_input == 1;
            isOpenCMTextureIn = ddConfigObject.optInt("cm_texture_input", 0) == 1;
            return true;
        } catch (JSONException e) {
            // Malformed JSON or a missing required block ends here, and any updates made before
            // the failure are kept.
            e.printStackTrace();
            return false;
        }
    }
}
