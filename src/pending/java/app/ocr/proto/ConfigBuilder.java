/*
 * Wraps the default instance of one config message in ProtoWrapperBase. No constructor reads its
 * arguments; their static types alone choose the overload and so the message, which lets callers
 * pass typed nulls, as ConfigMessage does with a null NativeAdRenderer.
 */
package app.ocr.proto;

public final class ConfigBuilder
        extends ProtoWrapperBase implements ProtoDynamicMethods {

    public ConfigBuilder(app.core.NativeAdRenderer tag) {
        super(RendererConfig.getDefaultInstance());
    }

    public ConfigBuilder(ConfigTag tag) {
        super(EngineConfig.getDefaultInstance());
    }

    public ConfigBuilder(geometry.GeometryToken tag, android.support.v4.media.a_2 marker) {
        super(InputConfig.getDefaultInstance());
    }

    public ConfigBuilder(ConfigTag tag, android.support.v4.media.a_2 marker) {
        super(HandlerConfig.getDefaultInstance());
    }

    public ConfigBuilder(ConfigTag tag, android.support.v4.media.b_2 marker) {
        super(QualityConfig.getDefaultInstance());
    }

    public ConfigBuilder(ConfigTag tag, android.support.v4.media.c_2 marker) {
        super(OutputConfig.getDefaultInstance());
    }

    /**
     * Two a_2 markers select ExtendedConfig, while one a_2 selects HandlerConfig here and
     * InputConfig after a GeometryToken.
     */
    public ConfigBuilder(ConfigTag tag, android.support.v4.media.a_2 marker, android.support.v4.media.a_2 extraMarker) {
        super(ExtendedConfig.getDefaultInstance());
    }

    public ConfigBuilder() {
        super(CoreConfig.getDefaultInstance());
    }
}
