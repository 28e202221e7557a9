package app.share;

public interface ShareProvider {

    public interface ShareProviderCallback {
    }

    public interface ShareProviderOptions {
    }
}
