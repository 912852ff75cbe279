package net.sf.bribevex.emf.sailuserdata;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * A representation of the literals of the enumeration '<em><b>ERole</b></em>': whether an agent
 * is one user or the workgroup of a run.
 * <p>
 * {@link #toString()} gives the literal, the text {@link #get(String)} takes back.
 * </p>
 */
public final class ERole extends AbstractEnumerator {
	public static final int INDIVIDUAL = 0;

	public static final int RUN_WORKGROUP = 1;

	public static final ERole INDIVIDUAL_LITERAL = new ERole(INDIVIDUAL, "INDIVIDUAL", "INDIVIDUAL");

	public static final ERole RUN_WORKGROUP_LITERAL = new ERole(RUN_WORKGROUP, "RUN_WORKGROUP", "RUN_WORKGROUP");

	private static final ERole[] VALUES_ARRAY = new ERole[] { INDIVIDUAL_LITERAL, RUN_WORKGROUP_LITERAL, };

	/**
	 * Returns the '<em><b>ERole</b></em>' literal with the specified literal value, or null if
	 * there is none.
	 */
	public static ERole get(String literal) {
		// Matching is on the exact, case-sensitive literal text; null or unknown text gives null,
		// never an exception.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ERole result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * The constructor is private, so the two literals are the only instances and roles may be
	 * compared with ==.
	 */
	private ERole(int value, String name, String literal) {
		super(value, name, literal);
	}

} //ERole
