/*
 * Stands in for the NeoForge loader on a client run and loads a single mod.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * The NeoForge stand-in loader: finds the mod of META-INF/neoforge.mods.toml, builds its @Mod class
 * with a mod bus, posts the key mapping and HUD layer registration events on that bus, and posts
 * ClientTickEvent.Post on NeoForge.EVENT_BUS after every game tick.
 */
public final class NeoForgeLauncher {
    private static final String MOD_DESCRIPTOR = "Lnet/neoforged/fml/common/Mod;";

    private NeoForgeLauncher() {
    }

    public static void launch() throws Exception {
        Minecraft minecraft = Minecraft.getInstance();
        URL modsToml = ClassLoader.getSystemResource("META-INF/neoforge.mods.toml");
        String toml;
        try (InputStream in = modsToml.openStream()) {
            toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the first modId is read, by regular expression, so a descriptor listing several
        // mods loads just one, unlike FML, which loads them all.
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        if (!modId.find()) {
            throw new IllegalStateException("neoforge.mods.toml names no modId");
        }
        Language.load(modId.group(1));

        IEventBus modBus = BusBuilder.builder().build();
        // Only a constructor taking exactly an IEventBus is found; FML also accepts mod
        // constructors taking a ModContainer or Dist.
        findModClass(modsToml.toURI(), modId.group(1)).getConstructor(IEventBus.class).newInstance(modBus);
        modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
        modBus.post(new RegisterGuiLayersEvent(minecraft.gui));
        // Only ClientTickEvent.Post is posted, never the ClientTickEvent.Pre that NeoForge also
        // fires each tick.
        minecraft.addTickListener(() -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()));
    }

    /** Reads each class beside the mods.toml without loading it, for the one marked @Mod with this id. */
    private static Class<?> findModClass(URI modsToml, String modId) throws IOException, ClassNotFoundException {
        if ("jar".equals(modsToml.getScheme())) {
            FileSystems.newFileSystem(modsToml, Map.of());
        }
        Path root = Path.of(modsToml).getParent().getParent();
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            String[] found = new String[1];
            new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                private String className;

                @Override
                public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                    className = name.replace('/', '.');
                }

                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    return !MOD_DESCRIPTOR.equals(descriptor) ? null : new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            if (modId.equals(value)) {
                                found[0] = className;
                            }
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
            if (found[0] != null) {
                return Class.forName(found[0]);
            }
        }
        throw new ClassNotFoundException("No @Mod(\"" + modId + "\") class");
    }
}
