// Stand-in for androidx.annotation.NonNull (AndroidX annotations, obfuscated name).
package b.b;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface k0 {
}
