package javax.microedition;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for code in javax.microedition. Robolectric never loads "javax." classes in
 * its sandbox, so there they would see the plain, uninstrumented android classes (native methods
 * fail, no shadows). This runner has the sandbox load javax.microedition too (but not Android's
 * own javax.microedition.khronos, nor this runner). Use it for every test that runs MIDP code.
 */
public class MidpTestRunner extends RobolectricTestRunner {
	public MidpTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new MidpConfiguration(new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)));
	}

	private static class MidpConfiguration extends InstrumentationConfiguration {
		MidpConfiguration(Builder b) {
			super(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
					b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
					b.classesToNotInstrumentRegex);
		}

		@Override
		public boolean shouldAcquire(String name) {
			if (name.startsWith("javax.microedition.") && !name.startsWith("javax.microedition.khronos.")
					&& !name.equals(MidpTestRunner.class.getName())) {
				return true;
			}
			return super.shouldAcquire(name);
		}

		/** Differs from the plain configuration, so Robolectric does not share a sandbox with it. */
		@Override
		public boolean equals(Object o) {
			return o instanceof MidpConfiguration && super.equals(o);
		}

		@Override
		public int hashCode() {
			return super.hashCode() * 31 + 1;
		}
	}
}
