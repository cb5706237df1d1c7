// Build step (run by build/aars.sh): SmartRefreshLayout's jars on Maven Central still name the old
// Android support library; this rewrites those names to AndroidX, as Jetifier would, into the
// class output folder.
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build tool run with the output folder as the first argument and one or more jar paths after it;
 * each class in each jar is rewritten and written under the output folder at its path inside the
 * jar.
 */
public class Jetify {

    // more specific names first
    private static final String[][] NAMES = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/", "androidx/core/widget/"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    };

    /**
     * Expects args[0] to be the output folder and every further argument a jar; with only one
     * argument nothing is read.
     */
    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // The first prefix that matches wins, so a longer prefix must come before a
                // shorter one it extends: android/support/v4/view/ViewPager$OnPageChangeListener
                // becomes androidx/viewpager/widget/ViewPager$OnPageChangeListener only because
                // the ViewPager row comes before the android/support/v4/view/ row.
                for (String[] pair : NAMES) {
                    if (name.startsWith(pair[0])) {
                        return pair[1] + name.substring(pair[0].length());
                    }
                }
                // Names under no listed prefix, such as the library's own classes, keep their
                // name.
                return name;
            }
        };
        Path out = Paths.get(args[0]);
        for (int i = 1; i < args.length; i++) {
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(Paths.get(args[i])))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    // Only classes are written; resources and the manifest in the jar are not
                    // copied.
                    if (!entry.getName().endsWith(".class")) {
                        continue;
                    }
                    // Flags 0: renaming types leaves code sizes and stack depths as they were, so
                    // nothing is recomputed.
                    ClassWriter writer = new ClassWriter(0);
                    // On a ZipInputStream, readAllBytes stops at the end of the current entry, so
                    // it yields just this class.
                    new ClassReader(in.readAllBytes()).accept(new ClassRemapper(writer, remapper), 0);
                    Path target = out.resolve(entry.getName());
                    Files.createDirectories(target.getParent());
                    // A class already in the output folder, from an earlier jar or run, is
                    // overwritten.
                    Files.write(target, writer.toByteArray());
                }
            }
        }
    }
}
