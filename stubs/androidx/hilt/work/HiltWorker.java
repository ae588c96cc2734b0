// Stand-in for androidx.hilt:hilt-work's annotation, which the registry doesn't serve. Here it only
// marks a worker; the app's own WorkerFactory (com.jalletec.paperize.App) builds the workers.
package androidx.hilt.work;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface HiltWorker {
}
