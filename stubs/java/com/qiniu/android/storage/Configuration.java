// Stand-in for com.qiniu.android.storage.Configuration (Qiniu storage SDK, see ResponseInfo): upload settings. The
// stand-in sends each file in one request, so the resumable-upload settings are kept but change nothing.
package com.qiniu.android.storage;

public final class Configuration {
    public static final int RESUME_UPLOAD_VERSION_V2 = 2;

    public final int resumeUploadVersion;
    public final boolean useConcurrentResumeUpload;
    public final int concurrentTaskCount;

    private Configuration(Builder builder) {
        this.resumeUploadVersion = builder.resumeUploadVersion;
        this.useConcurrentResumeUpload = builder.useConcurrentResumeUpload;
        this.concurrentTaskCount = builder.concurrentTaskCount;
    }

    public static class Builder {
        private int resumeUploadVersion;
        private boolean useConcurrentResumeUpload;
        private int concurrentTaskCount = 1;

        public Builder resumeUploadVersion(int version) {
            this.resumeUploadVersion = version;
            return this;
        }

        public Builder useConcurrentResumeUpload(boolean use) {
            this.useConcurrentResumeUpload = use;
            return this;
        }

        public Builder concurrentTaskCount(int count) {
            this.concurrentTaskCount = count;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
