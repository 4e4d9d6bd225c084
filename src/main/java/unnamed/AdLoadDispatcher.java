/*
 * Runs a gated flow that takes an existing ad loader, posts its session details to a server and,
 * if the reply supplies a new ad id and eCPM, builds a replacement loader and swaps it into the
 * cache stores where matching loaders sit. dispatchLoad checks preconditions numbered 21 to 29 in
 * order, then its ApiHelper.postJson callbacks judge the response under codes 1 to 9. Outcomes go
 * through notifyStage and notifyStageInner, which log, append to a shared timeline StringBuilder,
 * report through TimingReporter and notify the StepCallback. collect and collectInner scan loader
 * sets for Candidate matches, and loadAll and doLoadAll retire those matches and insert the new
 * loader; checkDuplicateRequest is an asynchronous alternative used for one session description.
 * Methods bracket their bodies with wall-clock reads and print the elapsed milliseconds only when
 * they exceed a fixed constant.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import org.json.JSONObject;

public class AdLoadDispatcher {
    /**
     * Read only by dispatchLoad, and only in debug mode when non-empty, where it overwrites the
     * session state's text before the caption is read; being public, static and mutable, any
     * caller can set it.
     */
    public static String pendingTag;
    /**
     * The values 1 to 9 match the literal codes the response callbacks pass to notifyStage; code 1
     * means the new loader was installed and is the one code that leads to
     * StepCallback.onComplete. collectInner also reuses 1 to 4 as its scan results.
     */
    public static final int STAGE_ONE = 1;
    public static final int STAGE_TWO = 2;
    public static final int STAGE_THREE = 3;
    public static final int STAGE_FOUR = 4;
    public static final int STAGE_FIVE = 5;
    public static final int STAGE_SIX = 6;
    public static final int STAGE_SEVEN = 7;
    public static final int STAGE_EIGHT = 8;
    public static final int STAGE_NINE = 9;
    /**
     * These repeat the values 1 to 4, so comparing against them is the same as comparing against
     * STAGE_ONE to STAGE_FOUR.
     */
    public static final int STAGE_ONE_ALT = 1;
    public static final int STAGE_TWO_ALT = 2;
    public static final int STAGE_THREE_ALT = 3;
    public static final int STAGE_FOUR_ALT = 4;
    /**
     * The values 21 to 29 match the literal codes dispatchLoad reports when a pre-request check
     * fails and appends to the timeline when one passes.
     */
    public static final int STAGE_TWENTY_ONE = 21;
    public static final int STAGE_TWENTY_TWO = 22;
    public static final int STAGE_TWENTY_THREE = 23;
    public static final int STAGE_TWENTY_FOUR = 24;
    public static final int STAGE_TWENTY_FIVE = 25;
    public static final int STAGE_TWENTY_SEVEN = 27;
    public static final int STAGE_TWENTY_EIGHT = 28;
    public static final int STAGE_TWENTY_NINE = 29;
    /**
     * Runs trace between two clock reads; handleSuccess calls it with name2 just before reporting
     * codes 7 and 3.
     */
    public static void logTiming(String tag) {
        long s = System.currentTimeMillis();
        trace(tag);
        long e = System.currentTimeMillis();
        if (e - s > 1758610041458L) {
            System.out.println((e - s) + "");
        }
    }

    public static void logTimingContext(android.content.Context context, String tag, AdLoader loader, PositionConfigBean.PositionConfigItem itemDef) {
        long s = System.currentTimeMillis();
        long e = System.currentTimeMillis();
        if (e - s > 1758610041458L) {
            System.out.println((e - s) + "");
        }
    }


    /**
     * Public entry that forwards to doLoadAll, so the raw List is read as Candidate objects;
     * handleSuccess calls it with its shared candidates list, the new loader and its current ready
     * flag.
     */
    public static boolean loadAll(List candidates, AdLoader other2, boolean notFoundExpired, String tag) {
        long s = System.currentTimeMillis();
        boolean result = doLoadAll(candidates, other2, notFoundExpired, tag);
        long e = System.currentTimeMillis();
        if (e - s > 1758610041458L) {
            System.out.println((e - s) + "");
        }
        return result;
    }

    /**
     * Retires each candidate's old loader and, when notFoundExpired is false and the candidate is
     * primary, registers other2 in a store chosen from its manager's state. Returns true once a
     * primary candidate has taken other2; with notFoundExpired true it only retires entries and
     * returns false.
     */
    private static boolean doLoadAll(List<Candidate> candidates, AdLoader other2, boolean notFoundExpired, String tag) {
        long s = System.currentTimeMillis();
        boolean result = false;
        // A null or empty list returns false and changes nothing; a non-empty list is cleared at
        // the end, so its entries are consumed even when nothing was inserted.
        if (candidates != null && !candidates.isEmpty()) {
            for (Candidate candidate : candidates) {
                // Candidates with no target set are skipped entirely, so their entry is neither
                // retired nor replaced.
                if (candidate == null || Candidate.getSet(candidate) == null) {
                    continue;
                }
                // Retiring sets the active flag and flags 0x10, a value the gates in dispatchLoad
                // test with hasFlag; it happens for primary and secondary candidates alike and
                // regardless of notFoundExpired.
                if (Candidate.getEntry(candidate) != null) {
                    Candidate.getEntry(candidate).loader.setActive(true);
                    Candidate.getEntry(candidate).loader.setFlags(0x10);
                    if (AppCore.isDebugEnabled()) {
                        AdLogger2.log(StringDecoder.decode(""), tag + StringDecoder.decode("") + Candidate.getEntry(candidate).toString());
                    }
                }
                // Only primary candidates, those matched by position key in collectInner, receive
                // other2, and only while notFoundExpired is false; addLoader or add is called once
                // per primary candidate in the list.
                if (!notFoundExpired && Candidate.isPrimary(candidate)) {
                    // The flag is the inverse of the candidate's prefix marker: candidates from a
                    // source whose label lacks that marker go to the shared AdCachePool stores,
                    // those with it go to the manager's own repository.
                    boolean isAllSameAndIsLastOnePosId = !Candidate.isPrefixMatch(candidate);
                    // other2 was built in handleSuccess from the old loader's manager; without a
                    // manager the new loader goes directly into the candidate's set instead.
                    Account adLoadManager2 = other2.getManager();
                    if (adLoadManager2 != null) {
                        if (isAllSameAndIsLastOnePosId) {
                            // Store choice follows a fixed priority: timed out wins over flag
                            // 1024, which wins over the suffix marker, and anything else goes to
                            // the descriptor store; each store is keyed by a different value from
                            // the manager.
                            if (adLoadManager2.isTimedOut()) {
                                AdCachePool.getProviderFactory().addLoader(adLoadManager2.getStateLabel(), other2);
                                if (AppCore.isDebugEnabled()) {
                                    AdLogger2.log(StringDecoder.decode(""), tag + StringDecoder.decode("") + describeLoader(other2));
                                }
                            } else if (adLoadManager2.isFlag1024()) {
                                AdCachePool.getLoaderFactory().addLoader(adLoadManager2.getStateAsString(), other2);
                                if (AppCore.isDebugEnabled()) {
                                    AdLogger2.log(StringDecoder.decode(""), tag + StringDecoder.decode("") + describeLoader(other2));
                                }
                            } else if (Candidate.isSuffixMatch(candidate)) {
                                AdCachePool.getConfigFactory().addLoader(adLoadManager2.getStatusText(), other2);
                                if (AppCore.isDebugEnabled()) {
                                    AdLogger2.log(StringDecoder.decode(""), tag + StringDecoder.decode("") + describeLoader(other2));
                                }
                            } else {
                                AdCachePool.getDescriptorFactory().addLoader(adLoadManager2.getRequestKey(), other2);
                                if (AppCore.isDebugEnabled()) {
                                    AdLogger2.log(StringDecoder.decode(""), tag + StringDecoder.decode("") + describeLoader(other2));
                                }
                            }
                        } else {
                            // Prefix-marked candidates are registered in the manager's own
                            // repository under its request key.
                            adLoadManager2.getLoaderRepository().addLoader(adLoadManager2.getRequestKey(), other2);
                            if (AppCore.isDebugEnabled()) {
                                AdLogger2.log(StringDecoder.decode(""), tag + StringDecoder.decode("") + describeLoader(other2));
                            }
                        }
                    } else {
                        // With no manager there is no store to target, so other2 is added straight
                        // to the candidate's sorted set; for candidates without the prefix marker
                        // its cache is cleared first.
                        if (isAllSameAndIsLastOnePosId) {
                            other2.clearCache();
                        }
                        Candidate.getSet(candidate).add(LoaderEntry.wrap(other2));
                        if (AppCore.isDebugEnabled()) {
                            AdLogger2.log(StringDecoder.decode(""), tag + StringDecoder.decode("") + describeLoader(other2));
                        }
                    }
                    // Set once any insertion path has been taken; no result of addLoader or add is
                    // checked.
                    result = true;
                }
            }
            // Clearing the caller's list means handleSuccess starts each later scan with only
            // newly collected candidates.
            candidates.clear();
        }
        long e = System.currentTimeMillis();
        if (e - s > 1758610041458L) {
            System.out.println((e - s) + "");
        }
        return result;
    }

    /**
     * Flattens the SessionState plus device details (network type, cache size, total memory) into
     * the JSON body that dispatchLoad posts and later embeds in reqObj; a null state yields an
     * empty object.
     */
    private static JSONObject buildSessionJson(SessionState st) {
        long s = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        if (st != null) {
            // Any exception stops the remaining puts and is swallowed, so the caller can receive a
            // partly filled object instead of an error.
            try {
                json.put(StringDecoder.decode(""), st.getStateCode());
                json.put(StringDecoder.decode(""), st.getSlotId());
                // The method name is added only when ConfigAdapterManager returns a config for
                // that key.
                MethodSpec presetMethod = ConfigAdapterManager.getConfig(StringDecoder.decode(""));
                if (presetMethod != null) {
                    json.put(StringDecoder.decode(""), presetMethod.memberName);
                }
                json.put(StringDecoder.decode(""), AdReporter.getSessionId());
                json.put(StringDecoder.decode(""), st.getSessionKey());
                json.put(StringDecoder.decode(""), st.getCreateTime());
                json.put(StringDecoder.decode(""), st.getAdType());
                json.put(StringDecoder.decode(""), st.getWeight2());
                json.put(StringDecoder.decode(""), st.getDescription2());
                json.put(StringDecoder.decode(""), st.getPrefix());
                json.put(StringDecoder.decode(""), st.getFlagsText());
                json.put(StringDecoder.decode(""), st.getFileName());
                json.put(StringDecoder.decode(""), st.getBody());
                json.put(StringDecoder.decode(""), st.getNote());
                json.put(StringDecoder.decode(""), st.getSubtitle());
                json.put(StringDecoder.decode(""), st.getCaption2());
                json.put(StringDecoder.decode(""), NetworkUtil.getNetworkType(AppCore.getAppContext()));
                json.put(StringDecoder.decode(""), AdSettings.getInstance().getCacheSize());
                // getTotalMemory returns 0 when the lookup fails, so a zero here means the value
                // could not be read.
                long mem = getTotalMemory();
                json.put(StringDecoder.decode(""), mem);
            } catch (Exception ignored) {
            }
        }
        long e = System.currentTimeMillis();
        if (e - s > 1758610041458L) {
            System.out.println((e - s) + "");
        }
        return json;
    }

    /**
     * Scans every entry of every set in one cache source and appends Candidates to results.
     * Returns 1 if nothing matched or sets is null or empty, 3 at once when a loader at positionId
     * is invalid, 2 once any loader at positionId was found, and 4 when only secondary matches
     * were found. For example a secondary match then a position match gives 4 then 2, while a
     * position match then a secondary match stays 2.
     */
    private static int collectInner(Collection<? extends SortedSet<LoaderEntry>> sets, String requestId, String positionId, List<Candidate> results, String cacheTag, String tag) {
        long s = System.currentTimeMillis();
        if (sets != null && !sets.isEmpty()) {
            // state starts at 1 and moves only from 1 to 4 on a secondary match or to 2 on a
            // position match.
            int state = STAGE_ONE;
            for (SortedSet<LoaderEntry> set : sets) {
                if (set == null) {
                    continue;
                }
                for (LoaderEntry entry : set) {
                    if (entry == null) {
                        continue;
                    }
                    AdLoader loader = entry.loader;
                    if (loader == null) {
                        continue;
                    }
                    // positionId is the bundle key passed by handleSuccess; a match here makes a
                    // primary Candidate.
                    if (positionId.equals(loader.getPositionKey())) {
                        // An invalid loader at this position ends the whole scan with 3;
                        // candidates already appended in this call stay in results.
                        if (loader.isInvalid()) {
                            if (AppCore.isDebugEnabled()) {
                                AdLogger2.log(StringDecoder.decode(""), tag + StringDecoder.decode("") + cacheTag + StringDecoder.decode("") + entry.toString());
                            }
                            long e = System.currentTimeMillis();
                            if (e - s > 1758610041458L) {
                                System.out.println((e - s) + "");
                            }
                            return STAGE_THREE;
                        }
                        if (AppCore.isDebugEnabled()) {
                            AdLogger2.log(StringDecoder.decode(""), tag + StringDecoder.decode("") + cacheTag + StringDecoder.decode("") + entry.toString());
                        }
                        state = STAGE_TWO;
                        // primary is true; the prefix and suffix markers come from whether
                        // cacheTag, the source label from the Pair, contains two decoded
                        // substrings.
                        results.add(new Candidate(set, entry, true, cacheTag.contains(StringDecoder.decode("")), cacheTag.contains(StringDecoder.decode(""))));
                    }
                    // This test runs independently of the position test, so one entry can be
                    // appended twice, once as primary and once as secondary.
                    String sdkName = loader.getAdInfo() != null ? loader.getAdInfo().getSdkName() : null;
                    // A secondary match needs a specific decoded SDK name, a request id equal to
                    // requestId (the session key from handleSuccess) and a loader that has not
                    // expired.
                    if (StringDecoder.decode("").equals(sdkName) && requestId.equals(loader.getRequestId()) && !loader.isExpired()) {
                        if (AppCore.isDebugEnabled()) {
                            AdLogger2.log(StringDecoder.decode(""), tag + StringDecoder.decode("") + cacheTag + StringDecoder.decode("") + entry.toString());
                        }
                        // A secondary match upgrades only from 1, so an earlier 2 is kept.
                        if (state == STAGE_ONE) {
                            state = STAGE_FOUR;
                        }
                        results.add(new Candidate(set, entry, false, cacheTag.contains(StringDecoder.decode("")), cacheTag.contains(StringDecoder.decode(""))));
                    }
                }
            }
            long e = System.currentTimeMillis();
            if (e - s > 1758610041458L) {
                System.out.println((e - s) + "");
            }
            return state;
        }
        long e = System.currentTimeMillis();
        if (e - s > 1758610041458L) {
            System.out.println((e - s) + "");
        }
        // No sets to scan counts as nothing found.
        return STAGE_ONE;
    }

    /**
     * Builds a debug line from the loader's state, timestamp, status, priority, SDK name and tag;
     * a null loader gives an empty string.
     */
    private static String describeLoader(AdLoader loader) {
        long s = System.currentTimeMillis();
        if (loader == null) {
            long e = System.currentTimeMillis();
            if (e - s > 1758610041458L) {
                System.out.println((e - s) + "");
            }
            return "";
        }
        String result = StringDecoder.decode("") + loader.getState()
                + StringDecoder.decode("") + loader.getTimestamp()
                + StringDecoder.decode("") + loader.getStatus()
                + StringDecoder.decode("") + loader.getPriority2()
                + StringDecoder.decode("") + loader.getAdInfo().getSdkName()
                + StringDecoder.decode("") + loader.getTag()
                + StringDecoder.decode("");
        long e = System.currentTimeMillis();
        if (e - s > 1758610041458L) {
            System.out.println((e - s) + "");
        }
        return result;
    }

    /**
     * Public wrapper over collectInner; the second argument, although named tag, is the request id
     * used for secondary matches, and the last one is the log prefix.
     */
    public static int collect(Collection c, String tag, String positionId, List list, String cacheTag, String tag2) {
        long s = System.currentTimeMillis();
        int res = collectInner(c, tag, positionId, list, cacheTag, tag2);
        long e = System.currentTimeMillis();
        if (e - s > 1758610041458L) {
            System.out.println((e - s) + "");
        }
        return res;
    }

    /**
     * Common outcome sink: logs name plus text in debug mode, and when b is set appends this stage
     * and the time since l4 to the shared timeline and reports it with the total time since l3,
     * then notifies cb.
     */
    private static void notifyStageInner(int stage, String text, String name, StepCallback cb, boolean b, JSONObject json, JSONObject json2, long l3, long l4, long l5, long l6, StringBuilder timeline) {
        long s = System.currentTimeMillis();
        if (AppCore.isDebugEnabled()) {
            AdLogger2.log(StringDecoder.decode(""), name + text);
        }
        if (b) {
            // Clamped at 0 so a start time later than now never yields a negative total.
            long totalTime = Math.max(SystemClock.uptimeMillis() - l3, 0);
            // A failing stage's timeline entry records the time spent in that stage; for example
            // stage 25 with l8 taken 3 ms earlier appends 25, a separator, 3 and a separator.
            timeline.append(stage).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - l4).append(StringDecoder.decode(""));
            // l5 and l6 are passed through unchanged: callers send the time before the request and
            // the time spent in the response phase, or 0.
            TimingReporter.report(json, json2, stage, text, l5, l6, totalTime, timeline.toString());
        }
        if (cb != null) {
            // Stage 1 calls onComplete with two nulls; every other stage, failures included, goes
            // to onStep with its code and message.
            if (stage == STAGE_ONE) {
                cb.onComplete(null, null);
            } else {
                cb.onStep(stage, text);
            }
        }
        long e = System.currentTimeMillis();
        if (e - s > 1758610041458L) {
            System.out.println((e - s) + "");
        }
    }

    /**
     * Checks gates 21 to 29 in order, appending each passed gate's code and duration to builder
     * and stopping at the first failure through notifyStageInner. Passing every gate posts the
     * session JSON; the anonymous callbacks then report 7, 3, 8, 9, 6 or 2, 1 and 5 on success, or
     * 4 on error, reusing builder, report, sessionJson and l3 captured here.
     */
    private static void dispatchLoad(final android.content.Context context, final String tag, final AdLoader loader, final PositionConfigBean.PositionConfigItem item, final StepCallback step) {
        long s = System.currentTimeMillis();
        // l3 marks the start of the whole flow; each total reported later, including from the
        // network callbacks, is measured from it.
        final long l3 = SystemClock.uptimeMillis();
        // builder is shared by every stage on this path, including the asynchronous callbacks, so
        // its content is the full timeline up to the reported stage.
        StringBuilder builder = new StringBuilder();
        String prefix = StringDecoder.decode("");
        if (AppCore.isDebugEnabled()) {
            AdLogger2.log(StringDecoder.decode(""), prefix + StringDecoder.decode(""));
        }
        // report carries the tag and later the caption, and is the JSON reported for pre-request
        // outcomes; after the post, sessionJson is reported instead.
        final JSONObject report = new JSONObject();
        try {
            report.put(StringDecoder.decode(""), tag);
        } catch (Exception ignored) {
        }
        long l4 = SystemClock.uptimeMillis();
        // Gate 21: the flow goes on only while AdConfigManager reports silent mode.
        if (AdConfigManager.getInstance().isSilent()) {
            // Each passed gate appends its code, a separator, the milliseconds spent and a
            // separator; passing 21 in 0 ms and 22 in 1 ms leaves 21, separator, 0, separator, 22,
            // separator, 1, separator.
            builder.append(21).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - l4).append(StringDecoder.decode(""));
            long l5 = SystemClock.uptimeMillis();
            // Gate 22 needs both loader and item; failures at 22 and 23 log with prefix because
            // name is built from item later.
            if (loader != null && item != null) {
                builder.append(22).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - l5).append(StringDecoder.decode(""));
                long l6 = SystemClock.uptimeMillis();
                // Gate 23: the loader must be valid and carry none of flags 2, 4, 8 or 0x10;
                // handleSuccess runs the same test again after the network round trip.
                if (!loader.isInvalid() && !loader.hasFlag(2) && !loader.hasFlag(4) && !loader.hasFlag(8) && !loader.hasFlag(0x10)) {
                    builder.append(23).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - l6).append(StringDecoder.decode(""));
                    long l7 = SystemClock.uptimeMillis();
                    // name identifies the request in logs from here on and uses the original
                    // item's platform and id, captured before handleSuccess overwrites them.
                    final String name = prefix + StringDecoder.decode("") + item.getAdPlatform() + StringDecoder.decode("") + item.getAdId() + StringDecoder.decode("");
                    final SessionState state = loader.getSessionState();
                    // Gate 24: the loader must carry a SessionState, which supplies the fields of
                    // the posted JSON.
                    if (state == null) {
                        notifyStageInner(24, StringDecoder.decode(""), name, step, true, report, null, l3, l7, SystemClock.uptimeMillis() - l3, 0, builder);
                        long e = System.currentTimeMillis();
                        if (e - s > 1758610041458L) {
                            System.out.println((e - s) + "");
                        }
                        return;
                    }
                    builder.append(24).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - l7).append(StringDecoder.decode(""));
                    long l8 = SystemClock.uptimeMillis();
                    // In debug mode a non-empty pendingTag replaces the session text before gate
                    // 25 reads the caption.
                    if (AppCore.isDebugEnabled() && !TextUtils.isEmpty(pendingTag)) {
                        state.setText(pendingTag);
                    }
                    // Gate 25: the caption must be non-empty; it is also added to report and later
                    // passed to logTiming in the response handler.
                    String name2 = state.getCaption2();
                    if (TextUtils.isEmpty(name2)) {
                        notifyStageInner(25, StringDecoder.decode(""), name, step, true, report, null, l3, l8, SystemClock.uptimeMillis() - l3, 0, builder);
                        long e = System.currentTimeMillis();
                        if (e - s > 1758610041458L) {
                            System.out.println((e - s) + "");
                        }
                        return;
                    }
                    try {
                        report.put(StringDecoder.decode(""), name2);
                    } catch (Exception ignored) {
                    }
                    builder.append(25).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - l8).append(StringDecoder.decode(""));
                    long l9 = SystemClock.uptimeMillis();
                    // Gate 27: an adapter must exist for the decoded key and must not be a
                    // FallbackAdapter.
                    AdConfig cfg = ConfigAdapterManager.getInstance().getOrCreateAdapter(StringDecoder.decode(""));
                    if (cfg == null || cfg instanceof FallbackAdapter) {
                        notifyStageInner(27, StringDecoder.decode(""), name, step, true, report, null, l3, l9, SystemClock.uptimeMillis() - l3, 0, builder);
                        long e = System.currentTimeMillis();
                        if (e - s > 1758610041458L) {
                            System.out.println((e - s) + "");
                        }
                        return;
                    }
                    builder.append(27).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - l9).append(StringDecoder.decode(""));
                    long l10 = SystemClock.uptimeMillis();
                    // Gate 28: state2 is read once and later picks the bid strategy code; only
                    // states 1, 3, 4, 5, 6 and 8 go on, others report 28 with the state appended
                    // to the message.
                    final int state2 = loader.getState();
                    if (state2 == 6 || state2 == 5 || state2 == 4 || state2 == 3 || state2 == 1 || state2 == 8) {
                        builder.append(28).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - l10).append(StringDecoder.decode(""));
                        long l11 = SystemClock.uptimeMillis();
                        String text = state.getDescription2();

                        // Gate 29: when the session description equals a decoded value, ignoring
                        // case, no request is posted; checkDuplicateRequest runs on AsyncExecutor2
                        // and the stage-29 message suffix reflects whether it retired the loader.
                        if (StringDecoder.decode("").equalsIgnoreCase(text)) {
                            // The lambda reports with l5 and l6 as 0 and appends to builder after
                            // this method has returned.
                            AsyncExecutor2.execute(() -> {
                                long t = System.currentTimeMillis();
                                boolean ok = checkDuplicateRequest(loader, name);
                                notifyStageInner(29, StringDecoder.decode("") + StringDecoder.decode(ok ? "" : ""), name, step, true, report, null, l3, l11, 0, 0, builder);
                                long e = System.currentTimeMillis() - t;
                                if (e > 1758610041458L) {
                                    System.out.println(e + "");
                                }
                            });
                            long e = System.currentTimeMillis();
                            if (e - s > 1758610041458L) {
                                System.out.println((e - s) + "");
                            }
                            return;
                        }
                        // All gates passed: builder now holds entries for 21, 22, 23, 24, 25, 27,
                        // 28 and 29, and the post begins.
                        builder.append(29).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - l11).append(StringDecoder.decode(""));
                        // sessionJson is both the POST body and the request JSON in each later
                        // report; handleSuccess also adds l3 to it before embedding it in reqObj.
                        JSONObject sessionJson = buildSessionJson(state);
                        // total is the time from flow start to posting and is sent as l5 in each
                        // response-phase report.
                        long total = SystemClock.uptimeMillis() - l3;
                        if (AppCore.isDebugEnabled()) {
                            AdLogger2.log(StringDecoder.decode(""), name + StringDecoder.decode(""));
                        }
                        // The success and error callbacks run later; this method returns right
                        // after handing over the request.
                        ApiHelper.postJson(AppCore.getAppContext(), sessionJson, new Callbacks2.JsonCallback() {

                            @Override
                            public void onSuccess(Object response) {
                                long c = System.currentTimeMillis();
                                handleSuccess((JSONObject) response);
                                long e = System.currentTimeMillis() - c;
                                if (e > 1758610041456L) {
                                    System.out.println(e + "");
                                }
                            }

                            // Validates the response, re-checks the original loader, rewrites item
                            // into a new ad definition, creates and starts a replacement loader,
                            // then scans cache sources to swap it in. l21 times the whole response
                            // phase and is sent as l6, while each step has its own start from l22
                            // to l27 for the timeline.
                            public void handleSuccess(JSONObject data) {
                                long s = System.currentTimeMillis();
                                String requestName = name;
                                if (AppCore.isDebugEnabled()) {
                                    AdLogger2.log(StringDecoder.decode(""), requestName + StringDecoder.decode(""));
                                }
                                long l21 = SystemClock.uptimeMillis();
                                long l22 = SystemClock.uptimeMillis();
                                // Code 7: a null response body ends the flow.
                                if (data == null) {
                                    logTiming(name2);
                                    notifyStage(7, StringDecoder.decode(""), requestName, step, true, sessionJson, null, l3, l22, total, SystemClock.uptimeMillis() - l21, builder);
                                    long e = System.currentTimeMillis() - s;
                                    if (e > 1758610041455L) {
                                        System.out.println(e + "");
                                    }
                                    return;
                                }
                                builder.append(7).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - l22).append(StringDecoder.decode(""));
                                long l23 = SystemClock.uptimeMillis();
                                // Missing fields default to an empty string or -1, which the next
                                // check rejects; pageIndex is not checked and is passed on as
                                // read.
                                String adId = data.optString(StringDecoder.decode(""), "");
                                double thirdInClD = data.optDouble(StringDecoder.decode(""), -1);
                                int pageIndex = data.optInt(StringDecoder.decode(""), -1);
                                String requestId = data.optString(StringDecoder.decode(""), "");
                                String extra = data.optString(StringDecoder.decode(""), "");
                                String cacheKey = requestName + StringDecoder.decode("") + adId + StringDecoder.decode("");
                                boolean ready = false;
                                // Code 3: adId, requestId and extra must be non-empty and
                                // thirdInClD must not be negative, so 0 is accepted; the report
                                // includes the response.
                                if (TextUtils.isEmpty(adId) || thirdInClD < 0 || TextUtils.isEmpty(requestId) || TextUtils.isEmpty(extra)) {
                                    logTiming(name2);
                                    notifyStage(3, StringDecoder.decode(""), cacheKey, step, true, sessionJson, data, l3, l23, total, SystemClock.uptimeMillis() - l21, builder);
                                    long e = System.currentTimeMillis() - s;
                                    if (e > 1758610041455L) {
                                        System.out.println(e + "");
                                    }
                                    return;
                                }
                                builder.append(3).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - l23).append(StringDecoder.decode(""));
                                long l24 = SystemClock.uptimeMillis();
                                // Failing this repeated test leads to code 8 after the block.
                                if (!loader.isInvalid()
                                        && !loader.hasFlag(2)
                                        && !loader.hasFlag(4)
                                        && !loader.hasFlag(8)
                                        && !loader.hasFlag(0x10)) {
                                    builder.append(8).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - l24).append(StringDecoder.decode(""));
                                    long l25 = SystemClock.uptimeMillis();
                                    String sessionKey = state.getSessionKey();
                                    String bundleKey = state.getFlagsText();
                                    String eventId = state.getAdType();
                                    // item is changed in place: platform replaced, id taken from
                                    // the response, name and type name prefixed, type set to the
                                    // position type and the third eCPM set; this same object is
                                    // handed to the factory.
                                    item.setAdPlatform(StringDecoder.decode(""));
                                    item.setAdId(adId);
                                    item.setAdName(StringDecoder.decode("") + item.getAdName());
                                    item.setAdType(item.getAdPositionType());
                                    item.setAdTypeName(StringDecoder.decode("") + item.getAdTypeName());
                                    item.setThirdEcpm(thirdInClD);
                                    // The bid code comes from the strategy for the state read at
                                    // gate 28.
                                    int bidCode = AdConfigManager.getInstance().getStrategy(state2).code;
                                    long timeSinceStart = SystemClock.uptimeMillis() - l3;
                                    // The old loader's callback is reused only when it is an
                                    // AdListener3; otherwise the factory gets null.
                                    AdListener3 callback = loader.getCallback() instanceof AdListener3 ? (AdListener3) loader.getCallback() : null;
                                    // sessionKey and eventId come from the old session; a null
                                    // result ends the flow with code 9 before anything is started.
                                    AdLoader newLoader = AdLoaderFactory.loadAd(sessionKey, context, item, callback, loader.getAdContainer(), loader.getBidInfo(), timeSinceStart, eventId, loader.getManager(), bidCode);
                                    if (newLoader == null) {
                                        notifyStage(9, StringDecoder.decode(""), cacheKey, step, true, sessionJson, data, l3, l25, total, SystemClock.uptimeMillis() - l21, builder);
                                        long e = System.currentTimeMillis() - s;
                                        if (e > 1758610041456L) {
                                            System.out.println(e + "");
                                        }
                                        return;
                                    }
                                    if (AppCore.isDebugEnabled()) {
                                        AdLogger2.log(StringDecoder.decode(""), cacheKey + StringDecoder.decode(""));
                                    }
                                    builder.append(9).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - l25).append(StringDecoder.decode(""));
                                    long l26 = SystemClock.uptimeMillis();
                                    // The new session is stamped with the flow start l3 and the
                                    // response's pageIndex and marked inactive; the retry mark and
                                    // priority are copied from the old loader.
                                    newLoader.getSessionState().setLastSyncTime(l3);
                                    newLoader.getSessionState().setPageIndex2(pageIndex);
                                    newLoader.getSessionState().setActive(false);
                                    if (loader.isRetryable()) {
                                        newLoader.markRetry();
                                    }
                                    newLoader.setPriority(loader.getPriority());
                                    // reqObj pairs sessionJson, now holding l3, with the raw
                                    // response; it goes to startRequest and, on success, to
                                    // onLoaded. A failed put is ignored and can leave reqObj
                                    // incomplete.
                                    JSONObject reqObj = new JSONObject();
                                    try {
                                        sessionJson.put(StringDecoder.decode(""), l3);
                                        reqObj.put(StringDecoder.decode(""), sessionJson);
                                        reqObj.put(StringDecoder.decode(""), data);
                                    } catch (Exception ignored) {
                                    }
                                    // Code 6: startRequest returning false ends the flow before
                                    // any cache is touched.
                                    boolean started = newLoader.startRequest(reqObj);
                                    if (!started) {
                                        notifyStage(6, StringDecoder.decode(""), cacheKey, step, true, sessionJson, data, l3, l26, total, SystemClock.uptimeMillis() - l21, builder);
                                        long e = System.currentTimeMillis() - s;
                                        if (e > 1758610041456L) {
                                            System.out.println(e + "");
                                        }
                                        return;
                                    }
                                    if (AppCore.isDebugEnabled()) {
                                        AdLogger2.log(StringDecoder.decode(""), cacheKey + StringDecoder.decode(""));
                                    }
                                    builder.append(6).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - l26).append(StringDecoder.decode(""));
                                    long l27 = SystemClock.uptimeMillis();
                                    // candidates lives across all sources: loadAll clears it only
                                    // when it runs on a non-empty list, so matches from a source
                                    // returning 4 before ready is set carry into the next loadAll
                                    // call.
                                    ArrayList candidates = new ArrayList();
                                    List pairs = new ArrayList();
                                    // Sources are scanned in a fixed order: the manager's
                                    // repository when there is a manager, then the descriptor,
                                    // provider, config and loader stores, each labelled with a
                                    // decoded tag that collectInner checks for its markers.
                                    if (loader.getManager() != null) {
                                        pairs.add(new Pair(StringDecoder.decode(""), loader.getManager().getLoaderRepository().getAllLoaderSets()));
                                    }
                                    pairs.add(new Pair(StringDecoder.decode(""), AdCachePool.getDescriptorFactory().getAllLoaderSets()));
                                    pairs.add(new Pair(StringDecoder.decode(""), AdCachePool.getProviderFactory().getAllLoaderSets()));
                                    pairs.add(new Pair(StringDecoder.decode(""), AdCachePool.getConfigFactory().getAllLoaderSets()));
                                    pairs.add(new Pair(StringDecoder.decode(""), AdCachePool.getLoaderFactory().getAllLoaderSets()));
                                    Iterator it = pairs.iterator();
                                    while (true) {
                                        if (!it.hasNext()) {
                                            break;
                                        }
                                        Pair pair = (Pair) it.next();
                                        // collect gets sessionKey as request id and bundleKey as
                                        // position id, with cacheKey as log prefix.
                                        int state3 = collect(((Collection) pair.second), sessionKey, bundleKey, candidates, (String) pair.first, cacheKey);
                                        // Code 2: an invalid loader at the target position in a
                                        // scanned source ends the flow.
                                        if (state3 == 3) {
                                            notifyStage(2, StringDecoder.decode(""), cacheKey, step, true, sessionJson, data, l3, l27, total, SystemClock.uptimeMillis() - l21, builder);
                                            long e = System.currentTimeMillis() - s;
                                            if (e > 1758610041456L) {
                                                System.out.println(e + "");
                                            }
                                            return;
                                        }
                                        if (state3 == 2) {
                                            // ready is passed as notFoundExpired, so insertion
                                            // happens only while no earlier source has installed
                                            // the new loader; with ready already true the call
                                            // only retires matches and returns false.
                                            ready = loadAll(candidates, newLoader, ready, cacheKey);
                                            if (ready) {
                                                notifyStage(1, StringDecoder.decode(""), cacheKey, step, true, sessionJson, data, l3, l27, total, SystemClock.uptimeMillis() - l21, builder);
                                                newLoader.onLoaded(reqObj);
                                                // After code 1 and onLoaded, a manager in auto-load
                                                // mode gets the new loader scheduled through
                                                // activateLoader with -2 when it is retryable.
                                                if (loader != null
                                                        && loader.getManager() != null
                                                        && loader.getManager().isAutoLoad()
                                                        && newLoader.isRetryable()) {
                                                    AdLoadScheduler.activateLoader(newLoader, -2);
                                                }
                                            }
                                        } else if (state3 == 4) {
                                            // Secondary-only matches are retired only once the new
                                            // loader has been installed; before that they stay in
                                            // candidates for the next loadAll.
                                            if (ready) {
                                                loadAll(candidates, newLoader, true, cacheKey);
                                            }
                                        } else if (state3 == 1 && AppCore.isDebugEnabled()) {
                                            // A source with no matches only produces a debug log.
                                            AdLogger2.log(StringDecoder.decode(""), cacheKey + StringDecoder.decode("") + ((String) pair.first) + StringDecoder.decode(""));
                                        }
                                    }
                                    // Code 5: no source led loadAll to install the new loader,
                                    // although the new loader has already been started by this
                                    // point.
                                    if (!ready) {
                                        notifyStage(5, StringDecoder.decode(""), cacheKey, step, true, sessionJson, data, l3, l27, total, SystemClock.uptimeMillis() - l21, builder);
                                    }
                                    if (AppCore.isDebugEnabled()) {
                                        AdLogger2.log(StringDecoder.decode(""), cacheKey + StringDecoder.decode(""));
                                    }
                                    long e = System.currentTimeMillis() - s;
                                    if (e > 1758610041456L) {
                                        System.out.println(e + "");
                                    }
                                    return;
                                }
                                // Code 8: the original loader failed the repeated validity and
                                // flag test after the request.
                                notifyStage(8, StringDecoder.decode(""), cacheKey, step, true, sessionJson, data, l3, l24, total, SystemClock.uptimeMillis() - l21, builder);
                                long e = System.currentTimeMillis() - s;
                                if (e > 1758610041455L) {
                                    System.out.println(e + "");
                                }
                            }

                        }, new Callbacks2.CompletionCallback() {
                            // Code 4: the message is a decoded prefix plus the error's message
                            // when an error is given; l4 is taken now, so the timeline entry is
                            // about 0 ms, and l6 is 0.
                            @Override
                            public void onError(VolleyError e) {
                                long l = System.currentTimeMillis();
                                String errorMsg = StringDecoder.decode("");
                                if (e != null) {
                                    if (e instanceof YGServerError) {
                                        errorMsg += ((YGServerError) e).getMessage();
                                    } else {
                                        errorMsg += e.getMessage();
                                    }
                                }

                                notifyStage(4, errorMsg, name, step, true, sessionJson, null, l3, SystemClock.uptimeMillis(), total, 0, builder);
                                long s = System.currentTimeMillis() - l;
                                if (s > 1758610041456L) {
                                    System.out.println(s + "");
                                }
                            }
                        });
                        long e = System.currentTimeMillis();
                        if (e - s > 1758610041458L) {
                            System.out.println((e - s) + "");
                        }
                        return;
                    }
                    // Code 28: the loader state is outside the accepted set; the state value is
                    // appended to the message.
                    notifyStageInner(28, StringDecoder.decode("") + state2, name, step, true, report, null, l3, l10, 0, 0, builder);
                    long e = System.currentTimeMillis();
                    if (e - s > 1758610041458L) {
                        System.out.println((e - s) + "");
                    }
                    return;
                }
                // Code 23: loader invalid or flagged; name is not built yet, so prefix is logged.
                notifyStageInner(23, StringDecoder.decode(""), prefix, step, true, report, null, l3, l6, SystemClock.uptimeMillis() - l3, 0, builder);
                long e = System.currentTimeMillis();
                if (e - s > 1758610041458L) {
                    System.out.println((e - s) + "");
                }
                return;
            }
            // Code 22: loader or item is null.
            notifyStageInner(22, StringDecoder.decode(""), prefix, step, true, report, null, l3, l5, SystemClock.uptimeMillis() - l3, 0, builder);
            long e = System.currentTimeMillis();
            if (e - s > 1758610041458L) {
                System.out.println((e - s) + "");
            }
            return;
        }
        // Code 21: not in silent mode, so the timeline holds only this entry.
        notifyStageInner(21, StringDecoder.decode(""), prefix, step, true, report, null, l3, l4, SystemClock.uptimeMillis() - l3, 0, builder);
        long e = System.currentTimeMillis();
        if (e - s > 1758610041458L) {
            System.out.println((e - s) + "");
        }
    }

    /**
     * Public wrapper with the same parameters as notifyStageInner, used by the network callbacks.
     */
    public static void notifyStage(int stage, String msg, String taskName, StepCallback cb, boolean b, JSONObject reqObj, JSONObject resObj, long l3, long l4, long l5, long l6, StringBuilder timeline) {
        long s = System.currentTimeMillis();
        notifyStageInner(stage, msg, taskName, cb, b, reqObj, resObj, l3, l4, l5, l6, timeline);
        long e = System.currentTimeMillis();
        if (e - s > 1758610041458L) {
            System.out.println((e - s) + "");
        }
    }

    /**
     * Reads totalMem from ActivityManager.MemoryInfo; any Throwable, including a failed service
     * lookup, yields 0.
     */
    public static long getTotalMemory() {
        long s = System.currentTimeMillis();
        long total = 0;
        try {
            ActivityManager am = (ActivityManager) AppCore.getAppContext().getSystemService(StringDecoder.decode(""));
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            total = mi.totalMem;
        } catch (Throwable ignored) {
        }
        long e = System.currentTimeMillis();
        if (e - s > 1758610041458L) {
            System.out.println((e - s) + "");
        }
        return total;
    }

    /**
     * Holds only its own timing bracket; logTiming calls it.
     */
    private static void trace(String tag) {
        long s = System.currentTimeMillis();
        long e = System.currentTimeMillis();
        if (e - s > 1758610041458L) {
            System.out.println((e - s) + "");
        }
    }

    /**
     * Searches the same sources as handleSuccess for the request loader's own entry and for a
     * different loader with the same request id that has expired. If such an expired twin exists,
     * the request loader is retired with the active flag and flags 0x10 and true is returned;
     * otherwise nothing changes and false is returned.
     */
    private static boolean checkDuplicateRequest(AdLoader requestLoader, String cacheTag) {
        long s = System.currentTimeMillis();
        if (requestLoader == null) {
            long e = System.currentTimeMillis();
            if (e - s > 1758610041458L) {
                System.out.println((e - s) + "");
            }
            return false;
        }
        List pairs = new ArrayList();
        if (requestLoader.getManager() != null) {
            pairs.add(new Pair(StringDecoder.decode(""), requestLoader.getManager().getLoaderRepository().getAllLoaderSets()));
        }
        pairs.add(new Pair(StringDecoder.decode(""), AdCachePool.getDescriptorFactory().getAllLoaderSets()));
        pairs.add(new Pair(StringDecoder.decode(""), AdCachePool.getProviderFactory().getAllLoaderSets()));
        pairs.add(new Pair(StringDecoder.decode(""), AdCachePool.getConfigFactory().getAllLoaderSets()));
        pairs.add(new Pair(StringDecoder.decode(""), AdCachePool.getLoaderFactory().getAllLoaderSets()));
        // found and candidate together end the search early; the break checks run before each
        // source, set and entry, so scanning stops at the next element after both are set.
        boolean found = false;
        LoaderEntry candidate = null;
        String requestId = requestLoader.getRequestId();
        for (Pair pair : (List<Pair>) pairs) {
            if (pair == null) {
                continue;
            }
            Collection set = (Collection) pair.second;
            if (set == null) {
                continue;
            }
            if (found && candidate != null) {
                break;
            }
            for (Object value : set) {
                SortedSet sortedSet = (SortedSet) value;
                if (sortedSet == null) {
                    continue;
                }
                if (found && candidate != null) {
                    break;
                }
                for (Object object : sortedSet) {
                    LoaderEntry entry = (LoaderEntry) object;
                    if (entry == null) {
                        continue;
                    }
                    if (found && candidate != null) {
                        break;
                    }
                    AdLoader loader = entry.loader;
                    // equals finds the request loader's own entry; a different loader counts only
                    // if its request id matches and it has expired.
                    if (requestLoader.equals(loader)) {
                        candidate = entry;
                    } else if (requestId.equals(loader.getRequestId()) && loader.isExpired()) {
                        found = true;
                    }
                }
            }
        }
        if (found) {
            // candidate is the entry whose loader equals requestLoader, so both branches retire
            // that loader; the entry form is used when it was found.
            if (candidate != null) {
                candidate.loader.setActive(true);
                candidate.loader.setFlags(0x10);
            } else {
                requestLoader.setActive(true);
                requestLoader.setFlags(0x10);
            }
            if (AppCore.isDebugEnabled()) {
                AdLogger2.log(StringDecoder.decode(""), cacheTag + StringDecoder.decode("") + String.valueOf(candidate));
            }
            long e = System.currentTimeMillis();
            if (e - s > 1758610041458L) {
                System.out.println((e - s) + "");
            }
            return true;
        }
        long e = System.currentTimeMillis();
        if (e - s > 1758610041458L) {
            System.out.println((e - s) + "");
        }
        return false;
    }

    /**
     * One match from collectInner: the set it was found in, the entry, whether it matched by
     * position (primary) and two markers from the source label that steer doLoadAll's choice of
     * store. Its accessors are static and take the instance.
     */
    public static class Candidate {
        private final SortedSet<LoaderEntry> set;
        private final LoaderEntry entry;
        private boolean primary = false;
        private boolean prefixMatch = false;
        private boolean suffixMatch = false;

        /**
         * set and entry are final and fixed here; the three flags are taken as given.
         */
        public Candidate(SortedSet<LoaderEntry> set, LoaderEntry entry, boolean isPrimary, boolean isPrefixMatch, boolean isSuffixMatch) {
            this.set = set;
            this.entry = entry;
            this.primary = isPrimary;
            this.prefixMatch = isPrefixMatch;
            this.suffixMatch = isSuffixMatch;
        }

        public static SortedSet getSet(Candidate c) {
            long s = System.currentTimeMillis();
            SortedSet<LoaderEntry> set = c.set;
            long e = System.currentTimeMillis();
            if (e - s > 1758610041457L) {
                System.out.println((e - s) + "");
            }
            return set;
        }

        public static boolean isPrefixMatch(Candidate c) {
            long s = System.currentTimeMillis();
            boolean v = c.prefixMatch;
            long e = System.currentTimeMillis();
            if (e - s > 1758610041457L) {
                System.out.println((e - s) + "");
            }
            return v;
        }

        public static boolean isPrimary(Candidate c) {
            long s = System.currentTimeMillis();
            boolean v = c.primary;
            long e = System.currentTimeMillis();
            if (e - s > 1758610041457L) {
                System.out.println((e - s) + "");
            }
            return v;
        }

        public static LoaderEntry getEntry(Candidate c) {
            long s = System.currentTimeMillis();
            LoaderEntry entry = c.entry;
            long e = System.currentTimeMillis();
            if (e - s > 1758610041457L) {
                System.out.println((e - s) + "");
            }
            return entry;
        }

        public static boolean isSuffixMatch(Candidate c) {
            long s = System.currentTimeMillis();
            boolean v = c.suffixMatch;
            long e = System.currentTimeMillis();
            if (e - s > 1758610041457L) {
                System.out.println((e - s) + "");
            }
            return v;
        }
    }

    /**
     * Receives each outcome from notifyStageInner: onComplete for code 1, onStep with the code and
     * message otherwise.
     */
    public interface StepCallback {
        /**
         * notifyStageInner passes null for both arguments.
         */
        void onComplete(AdLoader newInstance, AdLoader oldInstance);

        /**
         * The default only times itself, so an implementer that needs failure codes must override
         * it.
         */
        default void onStep(int state, String msg) {
            long s = System.currentTimeMillis();
            long e = System.currentTimeMillis();
            if (e - s > 1758610041457L) {
                System.out.println((e - s) + "");
            }
        }

    }
}
