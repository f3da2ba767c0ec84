/*
 * Immutable record of one initialisation's ids, channel and task version, which InitInfoCache
 * stores under its tid.
 */
package com.tortatix.dfga.sdk.init;

@SuppressWarnings("WeakerAccess")
public final class InitInfo {

    private int mAid ;

    private int mTid ;

    private int mChannelId;

    private String mUniqueId ;

    private String mTaskVersion ;


    /**
     * Takes tid before aid; both are ints, so swapped arguments compile unnoticed. mTid and
     * mUniqueId have no getters and appear only in toString.
     */
    @SuppressWarnings("all")
    public InitInfo(int tid, int aid, final int channelId, final String uniqueId, String taskVersion) {
        mTid = tid;
        mAid = aid;
        mChannelId = channelId;
        mUniqueId = uniqueId;
        mTaskVersion = taskVersion;
    }

    public final int getAid() {
        return mAid;
    }

    public final int getChannelId() {
        return mChannelId;
    }

    public final String getTaskVersion() {
        return mTaskVersion;
    }

    @SuppressWarnings("all")
    @Override
    public final String toString() {
        return "InitInfo{" +
                "mAid=" + mAid +
                ", mTid=" + mTid +
                ", mChannelId=" + mChannelId +
                ", mUniqueId='" + mUniqueId + '\'' +
                ", mTaskVersion='" + mTaskVersion + '\'' +
                '}';
    }
}
