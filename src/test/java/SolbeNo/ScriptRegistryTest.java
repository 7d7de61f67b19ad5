/*
 * Checks ScriptRegistry lookups. Script names match in any case but need their suffix, and an
 * unknown provider gives an empty registry instead of failing. Every name that getScriptNames
 * lists must also be accepted by hasScript.
 */
package SolbeNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ScriptRegistryTest {
	@Test
	void findsScriptWhateverTheCaseOfItsNameButOnlyWithItsSuffix() throws Exception {
		ScriptRegistry registry = ScriptRegistry.getProvider("graphql");
		assertTrue(registry.getScript("sys_tables.rsd").contains("graphqladoSysTables"));
		// Two casings of one name must return the same script.
		assertEquals(registry.getScript("SYS_TABLES.RSD"), registry.getScript("Sys_Tables.Rsd"));
		// Without the .rsd suffix the lookup gives null, not an exception.
		assertNull(registry.getScript("sys_tables"));
		assertFalse(registry.hasScript(""));
	}

	@Test
	void unknownProviderGivesEmptyRegistry() throws Exception {
		assertFalse(ScriptRegistry.hasProvider("rest"));
		// Asking for an unknown provider still returns a registry.
		ScriptRegistry registry = ScriptRegistry.getProvider("rest");
		assertFalse(registry.hasScript("sys_tables.rsd"));
		assertEquals(0, registry.getScriptNames().length);
	}

	@Test
	void scriptNamesListEveryScript() throws Exception {
		ScriptRegistry registry = ScriptRegistry.forGraphQL();
		String[] names = registry.getScriptNames();
		// The listed names are compared in upper case, so names listed in another case fail this
		// check.
		assertTrue(Arrays.asList(names).containsAll(Arrays.asList("SYS_TABLES.RSD", "SYS_TABLECOLUMNS.RSD", "SYS_CALL.RSD", "CREATESCHEMA.RSB")));
		for (String name : names) {
			assertTrue(registry.hasScript(name), name);
		}
	}
}
