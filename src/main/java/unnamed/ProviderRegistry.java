/*
 * Builds the providers list once at class load from a one-element array holding a da. Failures
 * while creating the iterator are rethrown as ServiceConfigurationError.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ProviderRegistry
{
	public static final List providers;
	
	static {
		Iterator iterator;
		try {
			iterator = Arrays.asList(new c10[] { new da() }).iterator();
		}
		catch (Throwable t) {
			throw new ServiceConfigurationError(t.getMessage(), t);
		}
		providers = MapSequence.u(MapSequence.s(iterator));
	}
}
