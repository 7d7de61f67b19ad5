package SolbeNo;

import java.util.ArrayList;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A GraphQL schema as an introspection query describes it.
 */
public class GraphqlSchema {
	private SchemaResult result;

	public SchemaResult getResult() {
		return result;
	}

	/**
	 * Reads the schema from the __schema object of an introspection answer.
	 */
	void fill(JSONObject schema) {
		result = new SchemaResult(schema);
	}

	private static String nameOf(JSONObject type) {
		return type == null ? null : type.optString("name", null);
	}

	private static ArrayList read(JSONArray items, Function<JSONObject, Object> reader) {
		ArrayList result = new ArrayList();
		for (int i = 0; items != null && i < items.length(); i++) {
			result.add(reader.apply(items.getJSONObject(i)));
		}
		return result;
	}

	public enum TypeKind {
		SCALAR, OBJECT, INTERFACE, UNION, ENUM, INPUT_OBJECT, LIST, NON_NULL
	}

	/**
	 * The root types and all types of the schema.
	 */
	public static class SchemaResult {
		private final String rootName;
		private final String mutationTypeName;
		private final ArrayList types;

		SchemaResult(JSONObject schema) {
			rootName = nameOf(schema.optJSONObject("queryType"));
			mutationTypeName = nameOf(schema.optJSONObject("mutationType"));
			types = read(schema.optJSONArray("types"), TypeDef::new);
		}

		/** The name of the query type. */
		public String getRootName() { return rootName; }
		/** The name of the mutation type, where the dynamic procedures come from. */
		public String getMutationTypeName() { return mutationTypeName; }
		public ArrayList getTypes() { return types; }
	}

	/**
	 * A named type with its fields (FieldDef) and input fields (ArgDef).
	 */
	public static class TypeDef {
		private final TypeKind kind;
		private final String name;
		private final String description;
		private final ArrayList fields;
		private final ArrayList inputFields;

		TypeDef(JSONObject type) {
			kind = TypeKind.valueOf(type.getString("kind"));
			name = type.optString("name", null);
			description = type.optString("description", null);
			fields = read(type.optJSONArray("fields"), FieldDef::new);
			inputFields = read(type.optJSONArray("inputFields"), ArgDef::new);
		}

		public TypeKind kind() { return kind; }
		public String name() { return name; }
		public String description() { return description; }
		public ArrayList fields() { return fields; }
		public ArrayList inputFields() { return inputFields; }
	}

	/**
	 * A field of an object type, with its arguments (ArgDef).
	 */
	public static class FieldDef {
		private final String name;
		private final String description;
		private final TypeRef type;
		private final ArrayList arguments;

		FieldDef(JSONObject field) {
			name = field.getString("name");
			description = field.optString("description", null);
			type = new TypeRef(field.getJSONObject("type"));
			arguments = read(field.optJSONArray("args"), ArgDef::new);
		}

		public String name() { return name; }
		public String description() { return description; }
		public TypeRef type() { return type; }
		public ArrayList arguments() { return arguments; }
	}

	/**
	 * An argument of a field, or an input field of an input type.
	 */
	public static class ArgDef {
		private final String name;
		private final String description;
		private final TypeRef type;
		private final String defaultValue;

		ArgDef(JSONObject arg) {
			name = arg.getString("name");
			description = arg.optString("description", null);
			type = new TypeRef(arg.getJSONObject("type"));
			defaultValue = arg.optString("defaultValue", null);
		}

		public String name() { return name; }
		public String description() { return description; }
		public TypeRef type() { return type; }
		public String defaultValue() { return defaultValue; }
	}

	/**
	 * A reference to a type: a named type, or a LIST or NON_NULL wrapper around its ofType.
	 */
	public static class TypeRef {
		private final TypeKind kind;
		private final String name;
		private final TypeRef ofType;

		TypeRef(JSONObject type) {
			kind = TypeKind.valueOf(type.getString("kind"));
			name = type.optString("name", null);
			ofType = type.optJSONObject("ofType") == null ? null : new TypeRef(type.getJSONObject("ofType"));
		}

		public TypeKind kind() { return kind; }
		public String name() { return name; }
		public TypeRef ofType() { return ofType; }

		private TypeRef innermost() {
			return ofType == null ? this : ofType.innermost();
		}

		/** The name of the named type inside the wrappers. */
		public String baseTypeName() {
			return innermost().name;
		}

		/** Tells whether a LIST stands anywhere in the chain. */
		public boolean isList() {
			return kind == TypeKind.LIST || (ofType != null && ofType.isList());
		}

		/** Enums count as scalars: both are leaves. */
		public boolean isScalar() {
			return innermost().kind == TypeKind.SCALAR || innermost().kind == TypeKind.ENUM;
		}

		public boolean isInputObject() {
			return innermost().kind == TypeKind.INPUT_OBJECT;
		}

		public boolean isObject() {
			return innermost().kind == TypeKind.OBJECT;
		}

		public boolean isPlainField(AbstractGraphqlMetadata meta) {
			return AbstractGraphqlMetadata.isPlainField(this, meta);
		}

		/** The type in GraphQL's notation, such as [User!]!. */
		@Override
		public String toString() {
			if (kind == TypeKind.LIST) {
				return "[" + ofType + "]";
			}
			return kind == TypeKind.NON_NULL ? ofType + "!" : name;
		}
	}
}
