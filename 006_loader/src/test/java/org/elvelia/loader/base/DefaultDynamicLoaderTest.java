/*
 * Checks that the dynamic loader resolves short class names through its imported packages and
 * imported classes, and that the Debug switch follows its name list.
 */
package org.elvelia.loader.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.elvelia.loader.util.Debug;
import org.elvelia.loader.util.DynamicObject;
import org.junit.Test;

public class DefaultDynamicLoaderTest
{
	@Test
	public void shortNamesAreFoundThroughTheImports() throws Exception
	{
		DefaultDynamicLoader loader = new DefaultDynamicLoader(getClass().getClassLoader());
		DynamicObject dynamic = new DynamicObject();
		dynamic.setInstanceClass(loader, "ArrayList");
		// With nothing imported the short name is not found, so DynamicObject leaves its instance
		// null.
		assertNull(dynamic.getInstance());

		loader.getImportedPackages().add("java.util");
		dynamic.setInstanceClass(loader, "ArrayList");
		assertEquals(ArrayList.class, dynamic.getInstance().getClass());

		loader.getImportedPackages().clear();
		loader.getImportedClasses().add("java.util.HashMap");
		assertEquals(java.util.HashMap.class, loader.loadClass("HashMap"));
	}

	@Test
	public void debuggingFollowsTheList()
	{
		try {
			Debug.setDebugging(true, true, "initialize,DefaultDynamicLoaderTest");
			assertTrue(Debug.isDebugging("initialize"));
			// "all" is passed, but the list is not empty, so setDebugging leaves debugAll false
			// and an unlisted name stays off.
			assertFalse(Debug.isDebugging("restoreProperty"));
			// "loadView" is not listed, but this class's short name is, so the object form
			// matches.
			assertTrue(Debug.isDebugging(this, "loadView"));
			assertEquals("initialize,DefaultDynamicLoaderTest", Debug.getDebugList());
		} finally {
			// Debug state is static, so it is reset even if an assertion fails, which keeps it out
			// of other tests.
			Debug.setDebugging(false, false, "");
		}
		assertFalse(Debug.isDebugging("initialize"));
	}
}
