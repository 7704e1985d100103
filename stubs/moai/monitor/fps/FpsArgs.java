package moai.monitor.fps;

import android.content.Context;

/**
 * Stand-in for the moai frame-rate monitor (moai.monitor): the settings of a monitor.
 */
public class FpsArgs {
    public final Context context;
    public final int dropThreshold;

    private FpsArgs(Builder builder) {
        this.context = builder.context;
        this.dropThreshold = builder.dropThreshold;
    }

    /** Builds the settings. */
    public static class Builder {
        private final Context context;
        private int dropThreshold = 3;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDropThreshold(int frames) {
            this.dropThreshold = frames;
            return this;
        }

        public FpsArgs build() {
            return new FpsArgs(this);
        }
    }
}
