// Stand-in host (not part of the mod): boots Mixin once and applies it to classes the client sides define.
package host;

import java.lang.reflect.Method;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinGlue {
    private static IMixinTransformer transformer;

    private MixinGlue() {}

    /** Once per JVM: boots Mixin with the given configs, side CLIENT, phase DEFAULT. Idempotent. */
    public static synchronized void init(List<String> configs) {
        if (transformer != null) return;
        MixinBootstrap.init();
        configs.forEach(Mixins::addConfiguration);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = MixinGlueService.factory.createTransformer();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("could not start Mixin", e);
        }
    }

    /** The transformed bytes of a class a client side defines (dotted name), or the same bytes if no mixin targets it. */
    public static synchronized byte[] transform(String className, byte[] bytes) {
        if (transformer == null) throw new IllegalStateException("MixinGlue.init was not called");
        return transformer.transformClassBytes(className, className, bytes);
    }
}
