package SolbeNo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Base for metadata providers that load a GraphQL schema through an introspection query
 * and expose its types as tables.
 */
public abstract class AbstractGraphqlMetadata implements MetadataProvider {
	protected ExecutionContext context;
	protected ConnectionSettings connection;
	
	protected String rootName;
	protected String mutationTypeName;
	protected final Hashtable<String, GraphqlSchema.TypeDef> scalarTypes = new Hashtable<>();
	protected final Hashtable<String, GraphqlSchema.TypeDef> objectTypes = new Hashtable<>();
	protected final Hashtable<String, GraphqlSchema.TypeDef> inputObjectTypes = new Hashtable<>();
	protected final Hashtable<String, GraphqlSchema.TypeDef> enumTypes = new Hashtable<>();

	protected final Hashtable<String, GraphqlSchema.TypeDef> edgeNodeTypes = new Hashtable<>();
	protected int expandColumnsDepth;
	protected int expandTablesDepth;
	protected int expandArgumentsDepth;
	protected int expandTemporaryTablesDepth;
	protected boolean exposeRootObjects;
	protected boolean exposeDynamicProcedures;
	protected String baseCatalogName;
	protected String baseSchemaName;

	/**
	 * Type names that toSqlType accepts directly.
	 */
	private static final String[] typeNames = new String[] {
			"string",
			"int", "integer", "int32", "long", "int64", "bigint", "short", "int16", "smallint", "tinyint",
			"bool", "boolean", "real", "double", "decimal", "numeric",
			"datetime", "timestamp", "date", "time", "timespan",
			"binary", "varbinary", "longvarbinary", "uuid"
	};

	@Override
	public void initialize(ExecutionContext context) throws SchemaException {
		this.context = context;

		connection = (ConnectionSettings)context.getObject("connection");

		// Retrieve relevant automatic metadata discovery parameters of the connection settings.
		expandColumnsDepth = connection.getInt("ExpandColumnsDepth", 2);
		expandTablesDepth = connection.getInt("ExpandTablesDepth", 2);
		exposeRootObjects = connection.getBoolean("ExposeRootObjects", true);
		expandTemporaryTablesDepth = connection.getInt("ExpandTemporaryTablesDepth", 5);
		expandArgumentsDepth = connection.getInt("ExpandArgumentsDepth", 0);

		baseCatalogName = connection.getCatalog();
		baseSchemaName = connection.getSchema();

		// GraphQL names are case-sensitive, so the parser must keep identifier case instead of
		// folding it.
		ParserSettings parser = ((ParserHost)this.context.getEnvironment()).getParserSettings();
		parser.setCaseSensitive(true);
		parser.setQuotedIdentifiers(true);

		GraphqlSchema.SchemaResult schemaResult = fetchIntrospection(connection);
		rootName = schemaResult.getRootName();
		mutationTypeName = schemaResult.getMutationTypeName();

		// Must run before mapEdgeNodes and before the check below, because both read objectTypes.
		indexTypes(schemaResult);
		mapEdgeNodes();

		// Dynamic procedures need the setting on and a mutation type name that was indexed as an
		// object type; otherwise they stay off.
		exposeDynamicProcedures = connection.getBoolean("ExposeDynamicProcedures", true) && !StringHelper.isEmpty(mutationTypeName) && objectTypes.containsKey(mutationTypeName);

		loadSchema();
	}

	protected abstract void loadSchema() throws SchemaException;

	@Override
	public String getName() {
		return null;
	}

	private static GraphqlSchema.SchemaResult fetchIntrospection(ConnectionSettings connection) throws SchemaException {
		// Standard introspection query; deprecated fields and enum values are only requested when configured.
		String includeDeprecated = connection.getBoolean("IncludeDeprecatedMetadata", false) ? "true" : "false";
		// TypeRef requests at most seven nested ofType levels. Wrappers deeper than that end the
		// chain, and resolveTypeName then finds no match.
		String query = "query IntrospectionQuery {\r\n__schema {\r\nqueryType {\r\nname\r\n}\r\nmutationType {\r\nname\r\n}\r\nsubscriptionType {\r\nname\r\n}\r\ntypes {\r\n...FullType\r\n}\r\ndirectives {\r\nname\r\ndescription\r\nlocations\r\nargs {\r\n...InputValue\r\n}\r\n}\r\n}\r\n}\r\nfragment FullType on __Type {\r\nkind\r\nname\r\ndescription\r\nfields(includeDeprecated: "
				+ includeDeprecated
				+ ") {\r\nname\r\ndescription\r\nargs {\r\n...InputValue\r\n}\r\ntype {\r\n...TypeRef\r\n}\r\nisDeprecated\r\ndeprecationReason\r\n}\r\ninputFields {\r\n...InputValue\r\n}\r\ninterfaces {\r\n...TypeRef\r\n}\r\nenumValues(includeDeprecated: "
				+ includeDeprecated
				+ ") {\r\nname\r\ndescription\r\nisDeprecated\r\ndeprecationReason\r\n}\r\npossibleTypes {\r\n...TypeRef\r\n}\r\n}\r\nfragment InputValue on __InputValue {\r\nname\r\ndescription\r\ntype {\r\n...TypeRef\r\n}\r\ndefaultValue\r\n}\r\nfragment TypeRef on __Type {\r\nkind\r\nname\r\nofType {\r\nkind\r\nname\r\nofType {\r\nkind\r\nname\r\nofType {\r\nkind\r\nname\r\nofType {\r\nkind\r\nname\r\nofType {\r\nkind\r\nname\r\nofType {\r\nkind\r\nname\r\nofType {\r\nkind\r\nname\r\n}\r\n}\r\n}\r\n}\r\n}\r\n}\r\n}\r\n}\r\n";

		GraphqlSchema schema = new GraphqlSchema();
		IntrospectionRequest request = new IntrospectionRequest(TransportFactory.create(connection), schema);
		request.setQuery(PaginationNames.parse(query));
		request.execute();
		return schema.getResult();
	}

	/**
	 * Resolves a type reference to the name of the type of the given kind, following ofType.
	 * Nested lists resolve to the object type of their elements.
	 */
	protected String resolveTypeName(GraphqlSchema.TypeRef type, GraphqlSchema.TypeKind outerKind) {
		// A list inside a list resolves to the element's object type. For example, NON_NULL ->
		// LIST -> OBJECT User with outerKind LIST gives "User". NON_NULL wrappers are skipped on
		// the way down.
		if (type.kind() == GraphqlSchema.TypeKind.LIST && outerKind == GraphqlSchema.TypeKind.LIST) {
			return resolveTypeName(type.ofType(), GraphqlSchema.TypeKind.OBJECT);
		} else if (type.kind() == outerKind) {
			return type.name();
		} else if (type.ofType() != null) {
			return resolveTypeName(type.ofType(), outerKind);
		} else {
			// The chain ended without a type of the wanted kind, so the result is an empty name.
			return "";
		}
	}

	/**
	 * Maps a GraphQL type name to a provider type name.
	 */
	protected String toSqlType(String typeName) {
		// The match against typeNames ignores case. The GraphQL names ID and Boolean are handled
		// here: Boolean maps to a known name and ID falls through to string.
		if (StringHelper.isOneOf(typeNames, typeName, true)) {
			return StringHelper.normalize(typeName);
		} else if (StringHelper.areEqual("Float", typeName)) {
			return "double";
		} else if (typeName.contains("DateTime")) {
			return "datetime";
		} else if (scalarTypes.containsKey(typeName) && StringHelper.contains(StringHelper.orDefault(scalarTypes.get(typeName).description(), ""), "DateTime", true)) {
			return "datetime";
		}

		// Enums, IDs and unknown scalars all become string.
		return "string";
	}

	private void indexTypes(GraphqlSchema.SchemaResult schema) {
		ArrayList allTypes = schema.getTypes();
		for (int n = 0; n < allTypes.size(); n++) {
			GraphqlSchema.TypeDef type = (GraphqlSchema.TypeDef) allTypes.get(n);
			String name = type.name();
			if (type.kind() == GraphqlSchema.TypeKind.SCALAR) {
				scalarTypes.put(name, type);
			} else if (type.kind() == GraphqlSchema.TypeKind.OBJECT) {
				objectTypes.put(name, type);
			} else if (type.kind() == GraphqlSchema.TypeKind.INPUT_OBJECT) {
				inputObjectTypes.put(name, type);
			} else if (type.kind() == GraphqlSchema.TypeKind.ENUM) {
				enumTypes.put(name, type);
			}
		}
	}

	/**
	 * Maps each object type that has an "edges" field to the type of the "node" field of its edge type.
	 */
	private void mapEdgeNodes() {
		// Example: UserConnection.edges: [UserEdge] and UserEdge.node: User gives
		// edgeNodeTypes["UserConnection"] = User.
		Enumeration<String> objectTypeNames = objectTypes.keys();
		while (objectTypeNames.hasMoreElements()) {
			String name = objectTypeNames.nextElement();
			ArrayList fields = objectTypes.get(name).fields();
			for (int n = 0; n < fields.size(); n++) {
				GraphqlSchema.FieldDef field = (GraphqlSchema.FieldDef) fields.get(n);
				// Only the first field named "edges" is considered.
				if (!field.name().equals("edges")) {
					continue;
				}

				String edgeTypeName = resolveTypeName(field.type(), GraphqlSchema.TypeKind.OBJECT);
				GraphqlSchema.TypeDef edgeType = objectTypes.get(edgeTypeName);
				if (edgeType == null) {
					// When the edge type is not an object type, the owning type gets no mapping.
					break;
				}

				ArrayList edgeProperties = edgeType.fields();
				for (int n2 = 0; n2 < edgeProperties.size(); n2++) {
					field = (GraphqlSchema.FieldDef) edgeProperties.get(n2);
					if (!field.name().equals("node")) {
						continue;
					}

					String nodeTypeName = resolveTypeName(field.type(), GraphqlSchema.TypeKind.OBJECT);
					GraphqlSchema.TypeDef nodeType = objectTypes.get(nodeTypeName);
					if (nodeType != null) {
						edgeNodeTypes.put(name, nodeType);
					}

					// Only the first "node" field of the edge type is used.
					break;
				}

				break;
			}
		}
	}

	/**
	 * Adds a table row; the properties are further name/value pairs.
	 */
	public void applyTableMetadata(String tableName, String remarks, String tableType, String... properties) throws SchemaException {
		// The fixed columns are set first, so a property with the same key overrides them.
		context.setValue("BaseCatalogName", baseCatalogName);
		context.setValue("BaseSchemaName", baseSchemaName);
		context.setValue("TableName", tableName);
		context.setValue("TableType", tableType);
		context.setValue("Description", remarks);

		// Properties must come in key/value pairs, so their count has to be even.
		for (int l = 0; l < properties.length; l += 2) {
			context.setValue(properties[l], properties[l + 1]);
		}

		// The row is added only after all values are set.
		context.addRow();
	}

	/**
	 * Tells whether the type refers to a single (non-list) object type that has no edge node mapping.
	 */
	protected static boolean isPlainField(GraphqlSchema.TypeRef type, AbstractGraphqlMetadata meta) {
		return isPlainFieldChecked(type, true, meta);
	}

	/**
	 * Tells whether the type refers to a single (non-list) object type.
	 * @param includeEdges when set, object types with an edge node mapping are rejected.
	 */
	protected static boolean isPlainFieldChecked(GraphqlSchema.TypeRef type, boolean includeEdges, AbstractGraphqlMetadata meta) {
		GraphqlSchema.TypeKind k = type.kind();
		// A list anywhere in the chain before the object makes the field non-plain.
		if (k == GraphqlSchema.TypeKind.LIST) {
			return false;
		} else if (k == GraphqlSchema.TypeKind.OBJECT) {
			// Connection types, i.e. those with an edge node mapping, are rejected only when
			// includeEdges is set.
			return (!includeEdges || meta.getEdgeNodeType(type.name()) == null);
		} else if (type.ofType() != null) {
			return isPlainFieldChecked(type.ofType(), includeEdges, meta);
		} else {
			return false;
		}
	}

	protected GraphqlSchema.TypeDef getEdgeNodeType(String name) {
		return edgeNodeTypes.get(name);
	}

	protected Hashtable<String, GraphqlSchema.TypeDef> getEnumTypes() {
		return enumTypes;
	}
}
