// Stand-in for org.jetbrains.annotations.NotNull (JetBrains annotations, obfuscated name).
package k.d.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface e_2 {
}
