/*
 * Walks the object types reachable from the root query type and turns list, connection and nested
 * object fields into table metadata. When dynamic procedures are exposed, it also turns mutation
 * input arguments into temporary-table columns. loadSchema starts collectPaths, which recurses
 * through fields grouped by groupSiblingFields. Depending on the PushColumns flag, it either
 * writes flattened columns and argument filter columns through ColumnWriter, or records view
 * metadata with possible paths and pagination properties through applyTableMetadata. Each
 * recursive method adds a type name to a Hashtable before descending and removes it afterwards, so
 * types already on the current branch are skipped.
 */
package SolbeNo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds view, column and temporary table metadata from the object and input types of a GraphQL schema.
 */
public class SchemaPathBuilder extends AbstractGraphqlMetadata {

  /**
   * Read once per loadSchema call from the PushColumns property, default false. When true, columns
   * and argument filter columns are written directly; when false, each view instead gets
   * possiblePaths and paginationObjects metadata strings.
   */
  private boolean pushColumns;

  @Override
  protected void loadSchema() throws SchemaException {
    // Must be set before any walk starts, because collectPaths, addTemporaryTableColumns and the
    // columns they write all branch on this flag.
    pushColumns = StringHelper.getFlag(context.getProperty("PushColumns"), false);

    // The walk starts at this type with depth 0, so its fields become the top-level tables.
    GraphqlSchema.TypeDef rootType = objectTypes.get(rootName);

    // Starts the pagination values with one empty entry. At depth 1 each value is built as
    // paginationNames.get(k) + "/" + field.name(), so a field users gives "/users".
    Vector paginationNames = new Vector();
    paginationNames.add("");

    Vector possibleTables = new Vector();
    // The single base path "/json" prefixes every possible path. At depth 1 a field's default
    // variant gives "/json/path", and a filter argument id gives "/json/id/path".
    possibleTables.add("/json");

    // Each list holds one entry, so the two stay index-aligned, which every loop over
    // possibleTables below relies on.
    collectPaths(rootType, new Hashtable(), "", 0, possibleTables, paginationNames, new Hashtable(), new ArrayList(), new Vector(), new Vector());

    // Mutation fields become temporary tables only when this flag is set. Each field's name is the
    // table name, and its arguments are expanded from depth 0 and level 0 with an empty cycle
    // table.
    if (exposeDynamicProcedures) {
      GraphqlSchema.TypeDef mutationType = objectTypes.get(mutationTypeName);

      for (int i = 0; i < mutationType.fields().size(); i++) {
        GraphqlSchema.FieldDef field = (GraphqlSchema.FieldDef)mutationType.fields().get(i);
        String tableName = field.name();

        // At depth 0 scalar arguments get no column, since addTemporaryTableColumns writes scalars
        // only when depth > 0. Only arguments that are lists of input objects open tables here.
        addTemporaryTableColumns(tableName, "", "", "", field.arguments(), 0, 0, new Hashtable());
      }
    }
  }

  /**
   * Visits the fields of type one sibling group at a time. For each group it resolves a table
   * name, a full underscored path name, and the per-variant path and pagination lists handed to
   * the next depth. Entry k of possibleTables pairs with entry k of paginationNames, and the sub
   * lists built here keep that pairing for the recursive call. filterMapping and mirrorColumns
   * carry argument filter columns down from ancestors. Every incoming collection is cloned before
   * it is changed, so sibling groups never see each other's additions.
   */
  private void collectPaths(GraphqlSchema.TypeDef type, Hashtable path, String pathPrefix, int depth, Vector possibleTables, Vector paginationNames, Hashtable filterMapping, ArrayList mirrorColumns, Vector paginationNamesWithArgs, Vector paginationValuesWithArgs) throws SchemaException {
    // Marks the type as being on the current branch, so any field resolving back to an ancestor is
    // skipped below. The mark is removed again after all groups are processed.
    path.put(type.name(), true);
    // Bounds the recursion. With expandTablesDepth 2, depths 0 and 1 recurse, while depth 2 still
    // records its tables but stops there.
    boolean visitNestedTables = (depth + 1) <= expandTablesDepth;

    // Each group starts with a primary field, followed by variants that share its type and a
    // related name, such as users with user and users_by_name.
    ArrayList siblingGroups = groupSiblingFields(type);

    for (int i = 0; i < siblingGroups.size(); i++) {
      ArrayList fields = (ArrayList)siblingGroups.get(i);
      GraphqlSchema.FieldDef firstField = (GraphqlSchema.FieldDef)fields.get(0);
      GraphqlSchema.TypeRef fieldType = firstField.type();
      // Returns empty for scalars, and for plain objects at depth 0 when exposeRootObjects is off;
      // such groups yield no table. For a connection type it returns the edge node type name.
      String tableName = resolveTypeName(fieldType, depth, false);

      if (StringHelper.isEmpty(tableName)) {
        continue;
      }

      if (path.containsKey(tableName)) {
        continue;
      }

      // Plain fields below depth 0 get no table of their own. In pushColumns mode they only
      // contribute an identifier mirror column for the child level.
      boolean plainField = fieldType.isPlainField(this);
      // For example, prefix "users" and field "posts" give "users_posts". At depth 0 the prefix is
      // empty, so the name is just "posts".
      String fullPathName = pathPrefix.length() > 0 ? pathPrefix + "_" + firstField.name() : firstField.name();
      // These three vectors grow in step, one entry per variant per incoming table. subPaths and
      // subPaginationValues form the possiblePaths pairs. subPaginationNames and
      // subPaginationValues become possibleTables and paginationNames at the next depth.
      Vector subPaths = new Vector(possibleTables.size());
      Vector subPaginationNames = new Vector(possibleTables.size());
      Vector subPaginationValues = new Vector(paginationNames.size());

      //Process variations of the same pagination fields first

      ArrayList subMirrorColumns = (ArrayList)mirrorColumns.clone();
      Vector nextPaginationNamesWithArgs = (Vector)paginationNamesWithArgs.clone();
      Vector nextPaginationValuesWithArgs = (Vector)paginationValuesWithArgs.clone();

      Hashtable nextMirrorColumns = (Hashtable)filterMapping.clone();
      // nextMirrorColumns keys this table's filters by their plain names. The sub-table map keys
      // the same filters by path-prefixed names and is passed only to the child level.
      Hashtable mirrorColumnsForSubTableOnly = (Hashtable)filterMapping.clone(); //Argument filters specifically for the sub table

      // Position j matters in two places. j == 0 is the primary field, which adds the
      // argument-free variant. Later entries are variants, whose filters are flagged as path
      // filters.
      for (int j = 0; j < fields.size(); j++) {
        GraphqlSchema.FieldDef field = (GraphqlSchema.FieldDef)fields.get(j);
        String typeName = resolveTypeName(field.type(), GraphqlSchema.TypeKind.OBJECT);
        // A type that has an edge node type counts as a connection, so its pagination values get
        // the "/edges/node" suffix.
        boolean isConnection = getEdgeNodeType(typeName) != null;

        if (!pushColumns) {
          // The pagination arguments of every field in the group are added to the cloned lists,
          // which then flow to all deeper levels.
          addPaginationArguments(depth + 1, nextPaginationNamesWithArgs, nextPaginationValuesWithArgs, field, typeName, isConnection);
          // Only the primary field adds the default variant. Because of the continue, the primary
          // field's own arguments add no argument variants in this mode.
          if (j == 0) {
            for (int k = 0; k < possibleTables.size(); k++) {
              subPaginationNames.add(possibleTables.get(k)); //Don't even include this variation when `pushColumns` mode is used
              subPaths.add(possibleTables.get(k) + "/path"); //Keep metadata variables of the same length
              subPaginationValues.add(paginationNames.get(k) + "/" + field.name() + (isConnection ? "/edges/node" : "")); //Keep metadata variables of the same length
            }
            continue;
          }
        }

        // Pagination-style arguments are skipped because addPaginationArguments handles them.
        // Every other argument becomes either a filter column or a path variant.
        for (int k = 0; k < field.arguments().size(); k++) {
          GraphqlSchema.ArgDef arg = (GraphqlSchema.ArgDef)field.arguments().get(k);
          String argName = arg.name();

          if (isReservedArgument(argName)) {
            continue;
          }

          // For example, "users_id" for argument id on users. It names the variant table and keys
          // the sub-table filter for scalar arguments.
          String subPathName = fullPathName + "_" + argName;
          
          if (pushColumns) {
            // Filters coming from variant fields (j > 0) are flagged as path filters; the primary
            // field's arguments are not.
            addArgumentFilter(arg, fullPathName, nextMirrorColumns, mirrorColumnsForSubTableOnly, subPathName, depth, (j > 0));
          } else {
            // Each argument multiplies the variants. With two incoming tables and one argument,
            // two more entries are added to each of the three vectors.
            for (int l = 0; l < possibleTables.size(); l++) {
              subPaths.add(possibleTables.get(l) + "/" + argName  + "/path");
              subPaginationNames.add(possibleTables.get(l) + "/" + subPathName);
              subPaginationValues.add(paginationNames.get(l) + "/" + field.name() + (isConnection ? "/edges/node" : "")); //Keep metadata variables of the same length                                  
            }
          }
        }
      }

      // A plain object field below the root only yields a mirror column pointing at the nested
      // type's identifier, for example "author_id". Nothing is written for it here.
      if (depth > 0 && plainField) {
        if (pushColumns) {
          GraphqlSchema.TypeDef objectType = objectTypes.get(tableName);
          // findIdFieldName returns an empty string when the type has no identifier-like field,
          // and then no column is added.
          String idFieldName = findIdFieldName(objectType.fields());
          if (!StringHelper.isEmpty(idFieldName)) {
            subMirrorColumns.add(
              new ColumnDefinitions.Column()
              .setName(fullPathName + "_" + idFieldName)
              .addProperty("other:relativePath", idFieldName)
              .addProperty("other:depth", StringHelper.intToString(depth + 1))
            );
          }
        }
      } else {
        if (pushColumns) {
          ArrayList nestedColumns = new ArrayList();
          // Flattens the target type's scalar fields and single nested objects into columns of
          // fullPathName. When no child tables will be visited, stop turns list-of-object fields
          // into fragment columns instead.
          collectFlatColumns(nestedColumns, fullPathName, tableName, "", "", path, 0, !visitNestedTables);

          for (int j = 0; j < nestedColumns.size(); j++) {
            ColumnDefinitions.Column column = (ColumnDefinitions.Column)nestedColumns.get(j);
            // Yields a filter only when exactly one matches by type and name. An ambiguous match
            // leaves the column without filter properties.
            ColumnDefinitions.Column mirrorColumn = findMatchingFilter(column, nextMirrorColumns);

            if (mirrorColumn != null) {
              copyOtherProperties(mirrorColumn, column, new String[] {
                "other:isPathFilter",
                "other:filter",
                "other:argumentType",
                "other:inputPath",
                "other:argListOfType",
                "other:mutationArgListOfType",
              });
              // The merged column is backed by a real field, so it is no longer a mirror. Removing
              // the entry stops it from being written again as a leftover filter after the loop.
              column.addProperty("other:mirror", "false");
              
              //Drop the mirror column once it has been merged into a column
              
              nextMirrorColumns.remove(mirrorColumn.name);
            } else {
              //Drop mirror columns named like this column
              
              for (Enumeration e = StringHelper.keysOf(nextMirrorColumns); e.hasMoreElements();) {
                String mirrorColumnName = (String)e.nextElement();
                if (StringHelper.equalsText(mirrorColumnName, column.name)) {
                  nextMirrorColumns.remove(mirrorColumnName);
                }
              }
            }

            // nested here marks the identifier column that collectFlatColumns found at level 0,
            // not a nested object.
            if (column.nested) {              
              ColumnWriter.write(column.setCatalog(baseCatalogName).setSchema(baseSchemaName).build(), context);              

              //Write the inherited mirror columns into this table
              
              for (int k = 0; k < mirrorColumns.size(); k++) {
                ColumnDefinitions.Column childColumn = (ColumnDefinitions.Column)mirrorColumns.get(k);

                ColumnDefinitions.Column nestedMirrorColumn = (ColumnDefinitions.Column)nextMirrorColumns.get(childColumn.name);
                if (nextMirrorColumns.containsKey(childColumn.name)) {                              
                  copyOtherProperties(nestedMirrorColumn, childColumn, new String[] {
                    "other:isPathFilter",
                    "other:filter",
                    "other:argListOfType",
                    "other:mutationArgListOfType",
                  });
                  childColumn.addProperty("other:mirror", "false");

                  //Drop the mirror column once it has been merged into a column
                  
                  nextMirrorColumns.remove(childColumn.name);
                }
                
                childColumn.setTable(fullPathName);
                childColumn.setNested(false);
                ColumnWriter.write(childColumn.setCatalog(baseCatalogName).setSchema(baseSchemaName).build(), context);
              }
              // A renamed copy, for example "users_id" with alias "users.id" at the next depth,
              // joins the inherited list for the child level. The identifier itself was already
              // written above.
              subMirrorColumns.add(((ColumnDefinitions.Column)column.clone()).setName(fullPathName + "_" + column.name).setAlias(fullPathName + "." + column.name).addProperty("other:depth", StringHelper.intToString(depth + 1)));
            } else {
              ColumnWriter.write(column.setCatalog(baseCatalogName).setSchema(baseSchemaName).build(), context);
            }
          }
          
          // Filters that did not merge into any field are written as mirror-only columns of this
          // table.
          String[] keys = StringHelper.keyArray(nextMirrorColumns);
          for (String key: keys) {
            ColumnWriter.write(((ColumnDefinitions.Column)nextMirrorColumns.get(key)).setCatalog(baseCatalogName).setSchema(baseSchemaName).setTable(fullPathName).build(), context);
          }
        } else {
          // One default page size per pagination name keeps the three lists given to QuotedList
          // the same length.
          Vector paginationNamesWithDefaultValues = new Vector(nextPaginationNamesWithArgs.size());
          for (int j = 0; j < nextPaginationNamesWithArgs.size(); j++) {
            paginationNamesWithDefaultValues.add(DefaultConstants.defaultPageSize);
          }
          
          Vector subPathsWithDefaultValues = new Vector(possibleTables.size());
          for (int j = 0; j < subPaths.size(); j++) {
            subPathsWithDefaultValues.add(DefaultConstants.defaultPageSize);
          }
          
          // Pairs each possible path with its pagination value and a default page size, quoted
          // with single quotes.
          QuotedList possiblePaths = new QuotedList(subPaths, subPaginationValues, subPathsWithDefaultValues, false);
          possiblePaths.setQuote('\'');
          
          QuotedList paginationObjects = new QuotedList(nextPaginationNamesWithArgs, nextPaginationValuesWithArgs, paginationNamesWithDefaultValues, false);
          paginationObjects.setQuote('\'');
          
          // The page size list has depth + 1 entries, one per level from the root down to this
          // table.
          applyTableMetadata(fullPathName, firstField.description(), "VIEW", "other:possiblePaths", possiblePaths.toString(), "other:paginationObjects", paginationObjects.toString(), "other:pageSizes", buildPageSizeList(depth));
        }
      }

      // Only the sub-table filter map is passed down, so filters keyed by this table's plain
      // argument names do not reach the child tables.
      if (visitNestedTables) {
        collectPaths(objectTypes.get(tableName), path, fullPathName, depth + 1, subPaginationNames, subPaginationValues, mirrorColumnsForSubTableOnly, subMirrorColumns, nextPaginationNamesWithArgs, nextPaginationValuesWithArgs);
      }
    }
    // Removing the mark once this type is finished lets the same type appear again on other
    // branches.
    path.remove(type.name());
  }

  /**
   * Unwraps wrapper types to find the named object type. A list sets forceName, so [User!]! at
   * depth 0 returns "User" even when exposeRootObjects is off, while a bare User at depth 0
   * returns "" in that case. Scalars and enums, having no ofType, return "".
   */
  private String resolveTypeName(GraphqlSchema.TypeRef fieldType, int depth, boolean forceName) {
    if (fieldType.kind() == GraphqlSchema.TypeKind.LIST) {
      return resolveTypeName(fieldType.ofType(), depth, true);
    } else if (fieldType.kind() == GraphqlSchema.TypeKind.OBJECT) {
      GraphqlSchema.TypeDef edgeNodeType = getEdgeNodeType(fieldType.name());
      if (edgeNodeType != null) {
        return edgeNodeType.name();
      } else if ((forceName) ||
                 (depth == 0 && exposeRootObjects) ||
                 (depth > 0)) {
        return fieldType.name();
      }
    } else {
      if (fieldType.ofType() != null) {
        return resolveTypeName(fieldType.ofType(), depth, forceName);
      }
    }
    return "";
  }

  /**
   * Builds filter columns for one query argument. Input objects are expanded field by field. Any
   * other argument becomes one column stored in both maps. A scalar list is typed string, with
   * filter "name:=,IN" and its element type in argListOfType; for example, ids of [Int] gives
   * filter "ids:=,IN".
   */
  private void addArgumentFilter(GraphqlSchema.ArgDef argument, String fullPathName, Hashtable mirrorColumns, Hashtable mirrorColumnsForSubTableOnly, String subTableFullPath, int depth, boolean pathFilter) throws SchemaException {
    GraphqlSchema.TypeRef argType = argument.type();
    String argName = argument.name();
    String nestedType = argType.baseTypeName();
    String argTypeAsString = argType.toString();

    if (argType.isInputObject()) {
      addNestedArgumentFilters(fullPathName, argName, argName, argTypeAsString, "", inputObjectTypes.get(nestedType).inputFields(), new Hashtable(), mirrorColumns, mirrorColumnsForSubTableOnly, depth, 0, pathFilter);
    } else {
      ColumnDefinitions.Column column = new ColumnDefinitions.Column().setDescription(argument.description())
                                                            .addProperty("other:isPathFilter", StringHelper.boolText(pathFilter))
                                                            .addProperty("other:depth", StringHelper.intToString(depth + 1))
                                                            .addProperty("other:relativePath", argName)
                                                            .addProperty("other:argumentType", argTypeAsString)
                                                            .addProperty("other:mirror", "true");
      if (argType.isScalar() && argType.isList()) {
        column.setType("string");
        column.addProperty("other:filter", argName + ":=,IN");
        column.addProperty("other:argListOfType", toSqlType(argType.baseTypeName()));
      } else {
        column.setType(toSqlType(argType.baseTypeName()));
        column.addProperty("other:filter", argName + ":=");
      }
      // Separate clones are stored because the two maps name the same definition differently.
      // Merges and removals done on one map then leave the other entry untouched.
      mirrorColumns.put(argName, ((ColumnDefinitions.Column)column.clone()).setName(argName));
      mirrorColumnsForSubTableOnly.put(subTableFullPath, ((ColumnDefinitions.Column)column.clone()).setName(subTableFullPath));
    }
  }

  /**
   * Expands an input-object argument into leaf filter columns. namePrefix builds underscore names
   * and pathPrefix builds slash paths, while argPrefix stays the top argument name so every leaf
   * filter targets that argument. For example, where { name } gives column "where_name", inputPath
   * "name" and filter "where:=". path guards against recursive input types, and level is capped by
   * expandArgumentsDepth.
   */
  private void addNestedArgumentFilters(String fullPathName, String namePrefix, String argPrefix, String argTypeAsString, String pathPrefix, ArrayList fields, Hashtable path, Hashtable mirrorColumns, Hashtable mirrorColumnsForSubTableOnly, int depth, int level, boolean pathFilter) throws SchemaException {
    for (int i = 0; i < fields.size(); i++) {
      GraphqlSchema.ArgDef arg = (GraphqlSchema.ArgDef)fields.get(i);
      GraphqlSchema.TypeRef argType = arg.type();
      String nestedType = argType.baseTypeName();

      if (argType.isScalar()) {
        String argName = arg.name();
        String fullFieldNamePrefix = joinPath(namePrefix, argName, '_');
        String fullQueryPathPrefix = joinPath(pathPrefix, argName, '/');
        ColumnDefinitions.Column column = new ColumnDefinitions.Column().setDescription(arg.description())
                                                              .addProperty("other:isPathFilter", StringHelper.boolText(pathFilter))
                                                              .addProperty("other:depth", StringHelper.intToString(depth + 1))
                                                              .addProperty("other:inputPath", fullQueryPathPrefix)
                                                              .addProperty("other:argumentType", argTypeAsString)
                                                              .addProperty("other:internalName", argName)
                                                              .addProperty("other:mirror", "true");
        if (argType.isList()) {
          column.setType("string");
          column.addProperty("other:filter", argPrefix + ":=,IN");
          column.addProperty("other:argListOfType", toSqlType(argType.baseTypeName()));
        } else {
          column.setType(toSqlType(argType.baseTypeName()));
          column.addProperty("other:filter", argPrefix + ":=");
        }
        
        mirrorColumns.put(fullFieldNamePrefix, ((ColumnDefinitions.Column)column.clone()).setName(fullFieldNamePrefix));

        // For example, fullPathName "users" and "where_name" give "users_where_name" in the
        // child-level map.
        String fullFieldNameSubPrefix = joinPath(fullPathName, fullFieldNamePrefix, '_');
        mirrorColumnsForSubTableOnly.put(fullFieldNameSubPrefix, ((ColumnDefinitions.Column)column.clone()).setName(fullFieldNameSubPrefix));
      } else {
        // A nested input object is expanded only below expandArgumentsDepth, only when its type
        // has a name, and only when that type is not already being expanded on this branch.
        if ((level < expandArgumentsDepth) && (!StringHelper.isEmpty(nestedType)) && (!path.containsKey(nestedType))) {
          String argName = arg.name();
          String fullFieldNamePrefix = joinPath(namePrefix, argName, '_');
          String fullNestedQueryPathPrefix = joinPath(pathPrefix, argName, '/');

          path.put(nestedType, true);
          addNestedArgumentFilters(fullPathName, fullFieldNamePrefix, argPrefix, argTypeAsString, fullNestedQueryPathPrefix, inputObjectTypes.get(nestedType).inputFields(), path, mirrorColumns, mirrorColumnsForSubTableOnly, depth, level + 1, pathFilter);
          path.remove(nestedType);
        }
      }
    }
  }

  /**
   * Turns mutation input arguments into temporary-table metadata. Each list of input objects
   * becomes its own table named parent_arg, for example "createOrder_items", with RowID and, below
   * depth 0, ParentID. A single input object is flattened into the current table under prefixed
   * names. Scalars become columns only in pushColumns mode at depth > 0. depth counts table
   * nesting, level counts input-object nesting, and path prevents cycles.
   */
  private void addTemporaryTableColumns(String tableName, String fieldPrefix, String nestedQueryPathPrefix, String listPath, ArrayList fields, int depth, int level, Hashtable path) throws SchemaException {
    for (int i = 0; i < fields.size(); i++) {
      GraphqlSchema.ArgDef arg = (GraphqlSchema.ArgDef)fields.get(i);
      GraphqlSchema.TypeRef argType = arg.type();
      String argName = arg.name();
      String nestedType = argType.baseTypeName();
      // Nested input types are visited only within expandTemporaryTablesDepth, and only when the
      // type is not already being expanded on this branch.
      boolean visitNested = level + 1 <= expandTemporaryTablesDepth && !path.containsKey(nestedType);

      if (argType.isInputObject()) {
        if (argType.isList()) {
          String tempTable = joinPath(tableName, argName, '_');

          if (pushColumns) {
            ColumnWriter.write(
              new ColumnDefinitions.Column().setCatalog(baseCatalogName).setSchema(baseSchemaName).setTable(tempTable).setName("RowID").setDescription("This is an identifier column which can be used as a parent ID when inserting to child temporary tables.").build(),
              context
            );

            if (depth > 0) {
              ColumnWriter.write(new ColumnDefinitions.Column().setCatalog(baseCatalogName).setSchema(baseSchemaName).setTable(tempTable).setName("ParentID").setDescription("This is an identifier column which can be used to reference the RowID column of the '" + tableName + "' temporary table.").build(), context);

              // The parent table gets a column named after the argument, which points to the child
              // table through referencesTemporaryTable and carries listPath as listName.
              ColumnWriter.write(new ColumnDefinitions.Column().setCatalog(baseCatalogName).setSchema(baseSchemaName).setTable(tableName).setName(argName).setType(toSqlType(resolveTypeName(arg.type(), GraphqlSchema.TypeKind.SCALAR))).addProperty("other:listName", listPath).addProperty("other:referencesTemporaryTable", StringHelper.boolText(true)).setDescription(arg.description() + " Please use the '" + tempTable + "' temporary table to insert rows for this array type column.").build(), context);
            }
          } else {
            applyTableMetadata(tempTable, arg.description(), "TEMPORARY_TABLE");
          }

          if (visitNested) {
            path.put(nestedType, true);
            // A new table restarts naming, so the prefixes are empty. listPath is the argument
            // name, except for the tables directly under the mutation, where it is empty.
            addTemporaryTableColumns(tempTable, "", "", level == 0? "" : argName, inputObjectTypes.get(nestedType).inputFields(), depth + 1, level + 1, path);
            path.remove(nestedType);
          }
        } else {
          if (visitNested) {
            path.put(nestedType, true);
            // Prefixes stay empty at level 0, so the top input object's name never appears. At
            // level 1 a field address gives "address", and its leaf street becomes
            // "address_street".
            addTemporaryTableColumns(tableName,
                                     joinPathOrEmpty(level, fieldPrefix, argName, '_'),
                                     joinPathOrEmpty(level, nestedQueryPathPrefix, argName, '/'),
                                     listPath,
                                     inputObjectTypes.get(nestedType).inputFields(),
                                     depth,
                                     level + 1,
                                     path);
            path.remove(nestedType);
          }
        }
      } else {
        if (pushColumns && depth > 0) {
          ColumnDefinitions.Column column = new ColumnDefinitions.Column().setCatalog(baseCatalogName).setSchema(baseSchemaName).setTable(tableName).setName(joinPathOrEmpty(level, fieldPrefix, argName, '_')).addProperty("other:listName", listPath).addProperty("other:relativePath", joinPathOrEmpty(level, nestedQueryPathPrefix, argName, '/')).setDescription(arg.description());

          // Scalar lists are stored as strings, with the element SQL type kept in
          // mutationArgListOfType.
          boolean isFilterArg = argType.isList() && argType.isScalar();
          if (isFilterArg) {
            column.setType("string");
            column.addProperty("other:mutationArgListOfType", toSqlType(argType.baseTypeName()));
          } else {
            column.setType(toSqlType(argType.baseTypeName()));
          }

          ColumnWriter.write(column.build(), context);
        }
      }
    }
  }

  /**
   * Groups each field with variants whose names start with its name plus "_", or whose plural form
   * it contains. The variant's type must also be a list of the primary's type, the connection's
   * edge node type, or the same structure. Groups with several fields come first in the result.
   * Single fields follow in schema order, minus any field that another group claimed.
   */
  private ArrayList groupSiblingFields(GraphqlSchema.TypeDef type) {
    ArrayList result = new ArrayList();
    ArrayList singleVariations = new ArrayList();

    ArrayList fields = type.fields();
    Hashtable gathered = new Hashtable();
    for (int i = 0; i < fields.size(); i++) {
      GraphqlSchema.FieldDef field0 = (GraphqlSchema.FieldDef)fields.get(i);
      GraphqlSchema.TypeRef field0Type = field0.type();
      String field0TypeName = resolveTypeName(field0Type, GraphqlSchema.TypeKind.OBJECT);
      GraphqlSchema.TypeDef edgeType = getEdgeNodeType(field0TypeName);

      if (gathered.containsKey(field0.name())) {
        continue;
      }

      ArrayList list = new ArrayList();
      list.add(field0);

      for (int j = 0; j < fields.size(); j++) {
        GraphqlSchema.FieldDef field1 = (GraphqlSchema.FieldDef)fields.get(j);
        if (field1.name().equals(field0.name())) {
          continue;
        }

        String field1TypeName = resolveTypeName(field1.type(), GraphqlSchema.TypeKind.OBJECT);
        if (StringHelper.isEmpty(field1TypeName)) {
          continue;
        }

        // For example, "user" and "user_by_email" match by prefix, and "users" and "user" match as
        // a plural.
        boolean startsWithParentFieldName = field1.name().startsWith(field0.name() + "_");
        boolean isSameFieldForPlural = isPluralMatch(field0.name(), field1.name(), false);
        if (!(startsWithParentFieldName || isSameFieldForPlural)) {
          continue;
        }

        String field0TypeAsString = field0.type().toString();

        boolean sameListType = false;
        // These suffixes cover [T], [T!], [T]! and [T!]!, so field0 in any list form of field1's
        // type counts as the same list.
        String[] listTypeEndingSuffixes = new String[] {"]", "!]", "]!", "!]!"};
        for (int k = 0; k < listTypeEndingSuffixes.length; k++) {
          sameListType = StringHelper.containsText(field0TypeAsString, "[" + field1TypeName + listTypeEndingSuffixes[k]);
          if (sameListType) {
            break;
          }
        }

        String field1TypeAsString = field1.type().toString();
        boolean isConnectionEdgeType = edgeType != null && StringHelper.containsAny(new String[] {edgeType.name(), edgeType.name() + "!"}, field1TypeAsString);

        if (sameListType || isConnectionEdgeType || isSameType(field0Type, field1.type())) {
          list.add(field1);
          gathered.put(field1.name(), true);
        }
      }

      // Single-field groups are held back, so a field that a later group claims is not also
      // emitted on its own.
      if (list.size() == 1) {
        singleVariations.add(list);
      } else {
        result.add(list);
      }
    }

    for (int i = 0; i < singleVariations.size(); i++) {
      ArrayList list = (ArrayList)singleVariations.get(i);
      GraphqlSchema.FieldDef field0 = (GraphqlSchema.FieldDef)list.get(0);
      if (!gathered.containsKey(field0.name())) {
        result.add(singleVariations.get(i));
      }
    }
    return result;
  }

  /**
   * Finds the identifier field in three passes, in priority order. First the first field whose
   * unwrapped scalar type is ID, then a field named Id or Code, then the first field whose
   * description contains Identifier, Unique or Country Code. Returns "" when nothing matches.
   */
  private String findIdFieldName(ArrayList fields) {
    for (int i = 0; i < fields.size(); i++) {
      GraphqlSchema.FieldDef field = (GraphqlSchema.FieldDef)fields.get(i);
      String typeName = resolveTypeName(field.type(), GraphqlSchema.TypeKind.SCALAR);

      if (StringHelper.equalsText(typeName, "ID")) {
        return field.name();
      }
    }

    String[] names = new String[] {
      "Id",
      "Code"
    };
    for (int i = 0; i < names.length; i++) {
      String name = names[i];

      for (int j = 0; j < fields.size(); j++) {
        GraphqlSchema.FieldDef field = (GraphqlSchema.FieldDef)fields.get(j);
        if (StringHelper.equalsText(field.name(), name)) {
          return field.name();
        }
      }
    }

    for (String desc : new String[] {
      "Identifier",
      "Unique",
      "Country Code"
    }) {
      for (int j = 0; j < fields.size(); j++) {
        GraphqlSchema.FieldDef field = (GraphqlSchema.FieldDef)fields.get(j);
        if (StringHelper.contains(field.description(), desc, true)) {
          return field.name();
        }
      }
    }
    return "";
  }

  /**
   * Records one field's pagination arguments as name/value pairs keyed under "/json/<field>/".
   * Offset-style names, or an Int-typed after, set OFFSET. Any other typed after sets CURSOR.
   * Size-style names add only page size properties. A later argument overrides the kind set by an
   * earlier one. Depth, kind, connection fields and pageInfo fields are recorded only when a kind
   * was found.
   */
  private void addPaginationArguments(int depth, Vector paginationNames, Vector paginationValues, GraphqlSchema.FieldDef field, String typeName, boolean isConnection) {
    PaginationKind paginationType = PaginationKind.UNKNOWN;
    String arrayFieldName = field.name();
    for (int k = 0; k < field.arguments().size(); k++) {
      GraphqlSchema.ArgDef arg = (GraphqlSchema.ArgDef)field.arguments().get(k);
      String argName = arg.name();
      String argUnwrappedType = resolveTypeName(arg.type(), GraphqlSchema.TypeKind.SCALAR);

      if (StringHelper.containsAny(new String[] {
        "page",
        "offset",
        "skip"
      }, argName)) {                                      
        addPathProperties(paginationNames,
                          paginationValues,
                          arrayFieldName,
                          new String[] {
                            "offsetArgumentName",
                            "offsetArgumentType",
                            "offsetArgumentDefaultValue"
                          },
                          new String[] {
                            argName,
                            arg.type().toString(),
                            StringHelper.orDefault(arg.defaultValue(), "0")
                          });
        paginationType = PaginationKind.OFFSET;
      } else if (StringHelper.equalsText(argName, "after") && !StringHelper.isEmpty(argUnwrappedType)) {
        if (StringHelper.equalsText(argUnwrappedType, "Int")) {
          //OFFSET BASED PAGINATION BUT `after` IS USED INSTEAD OF `offset`
          
          addPathProperties(paginationNames,
                            paginationValues,
                            arrayFieldName,
                            new String[] {
                              "offsetArgumentName",
                              "offsetArgumentType",
                              "offsetArgumentDefaultValue"
                            },
                            new String[] {
                              argName,
                              arg.type().toString(),
                              StringHelper.orDefault(arg.defaultValue(), "0")
                            });
          paginationType = PaginationKind.OFFSET;
        } else {
          //CURSOR BASED PAGINATION
          
          addPathProperties(paginationNames, paginationValues, arrayFieldName, new String[] {"cursorName", "cursorType"}, new String[] {argName, arg.type().toString()});
          paginationType = PaginationKind.CURSOR;
        }
      } else if (StringHelper.containsAny(new String[] {
        "limit",
        "pageSize",
        "first",
        "take"
      }, argName)) {
        addPathProperties(paginationNames, paginationValues, arrayFieldName, new String[] {"pageSizeArgumentName", "pageSizeArgumentType"}, new String[] {argName, argUnwrappedType});
      }
    }

    if (paginationType != PaginationKind.UNKNOWN) {
      // depth here is the child depth passed by the caller, for example 1 for fields of the root
      // type.
      addPathProperties(paginationNames, paginationValues, arrayFieldName, new String[] {"depth", "paginationType", "isConnection"}, new String[] {StringHelper.intToString(depth), PaginationNames.nameOf(paginationType), StringHelper.boolText(isConnection)});

      //Record the connection fields and the pageInfo fields
      
      for (int k = 0; k < objectTypes.get(typeName).fields().size(); k++) {
        GraphqlSchema.FieldDef subField = (GraphqlSchema.FieldDef)objectTypes.get(typeName).fields().get(k);

        if (isConnection) {
          addPathProperties(paginationNames, paginationValues, arrayFieldName, new String[] {"fields[" + k + "]/name"}, new String[] {subField.name()});
          addPathProperties(paginationNames, paginationValues, arrayFieldName, new String[] {"fields[" + k + "]/type"}, new String[] {subField.type().toString()});
        }

        if (subField.name().equals("pageInfo")) {
          String pageInfoTypeName = resolveTypeName(subField.type(), GraphqlSchema.TypeKind.OBJECT);
          GraphqlSchema.TypeDef pageInfoType = objectTypes.get(pageInfoTypeName);

          for (int l = 0; l < pageInfoType.fields().size(); l++) {
            GraphqlSchema.FieldDef pageInfoField = (GraphqlSchema.FieldDef)pageInfoType.fields().get(l);
            addPathProperties(paginationNames, paginationValues, arrayFieldName, new String[] {"pageInfo[" + l + "]"}, new String[] {pageInfoField.name()});
          }
        }
      }
    }    
  }

  /**
   * Adds exactly one name and one value per entry, so the two vectors stay the same length. For
   * example, field users with name cursorName gives "/json/users/cursorName".
   */
  private void addPathProperties(Vector paginationNames, Vector paginationValues, String arrayFieldName, String[] names, String[] values) {
    for (int i = 0; i < names.length; i++) {
      paginationNames.add("/json/" + arrayFieldName + "/" + names[i]);
      paginationValues.add(values[i]);
    }
  }

  /**
   * For example, depth 2 gives three copies of the default page size joined by commas.
   */
  private String buildPageSizeList(int depth) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i <= depth; i++) {
      if (i != 0) {
        result.append(",");
      }
      result.append(DefaultConstants.defaultPageSize);
    }
    return result.toString();
  }

  /**
   * Collects columns for baseTableName from tableName's fields, skipping fields that take
   * arguments. Scalars become columns, and single non-connection objects are flattened recursively
   * with their name as prefix; address.city gives column "address_city" with path "address/city".
   * Recursion is capped by expandColumnsDepth.
   */
  private void collectFlatColumns(ArrayList columns, String baseTableName, String tableName, String tablePrefix, String pathPrefix, Hashtable gathered, int level, boolean stop) {
    // The gathered table passed in from collectPaths is the same cycle table, so types on that
    // branch are also not flattened again here.
    gathered.put(tableName, true);

    ArrayList fields = objectTypes.get(tableName).fields();
    String idColumnName = level == 0? findIdFieldName(fields) : "";

    for (int i = 0; i < fields.size(); i++) {
      GraphqlSchema.FieldDef field = (GraphqlSchema.FieldDef)fields.get(i);
      if (field.arguments().size() > 0) {
        continue;
      }

      GraphqlSchema.TypeRef typeRef = field.type();
      String fieldName = field.name();

      String columnName = tablePrefix.length() == 0? fieldName : tablePrefix + "_" + fieldName;
      String path = pathPrefix.length() == 0? fieldName : pathPrefix + "/" + fieldName;
      if (typeRef.isScalar()) {
        ColumnDefinitions.Column column = new ColumnDefinitions.Column().setName(columnName).setDescription(field.description()).setTable(baseTableName).setEditable(true).addProperty("other:relativePath", path);
        if (level == 0) {
          //Mark the identifier column
          
          column.setNested(StringHelper.equalsText(fieldName, idColumnName));
        }

        if (typeRef.isList()) {
          column.setType("string");
          column.addProperty("other:argListOfType", toSqlType(typeRef.baseTypeName()));
        } else {
          column.setType(toSqlType(typeRef.baseTypeName()));
        }

        columns.add(column);
      } else if (typeRef.isObject()) {
        String nestedTypeName = typeRef.baseTypeName();
        GraphqlSchema.TypeDef edgeType = getEdgeNodeType(nestedTypeName);
        boolean flattenTable = (!typeRef.isList()) && (edgeType == null);

        // When stop is set, a list of objects within the depth limit becomes one column carrying a
        // fragment of its scalar paths. Line breaks in the fragment are escaped so the property
        // stays on one line.
        if (typeRef.isList() && (level + 1 <= expandColumnsDepth) && stop) {
          ColumnDefinitions.Column column = new ColumnDefinitions.Column().setName(columnName).setDescription(field.description()).setTable(baseTableName).setEditable(true).addProperty("other:relativePath", path);
          FragmentBuilder fragment = new FragmentBuilder();
          appendFragmentFields(nestedTypeName, "/" + nestedTypeName, fragment, new Hashtable(), level + 1, expandColumnsDepth);
          column.addProperty("other:fragment", "fragment " + columnName + " on " + StringHelper.replaceAll(fragment.toString(), "\r\n", "\\r\\n"));
          columns.add(column);
        } else if (flattenTable && !gathered.containsKey(nestedTypeName) && (level + 1 <= expandColumnsDepth)) {
          collectFlatColumns(columns, baseTableName, nestedTypeName, columnName, path, gathered, level + 1, stop);
        }
      }
    }
    gathered.remove(tableName);
  }

  /**
   * Adds every argument-free scalar field path under pathPrefix to the fragment. It descends into
   * single non-connection object fields up to maxLevel, and uses path to skip types already on the
   * branch. Lists and connections are left out.
   */
  private void appendFragmentFields(String tableName, String pathPrefix, FragmentBuilder fragment, Hashtable path, int level, int maxLevel) {
    path.put(tableName, true);

    for (int i = 0; i < objectTypes.get(tableName).fields().size(); i++) {
      GraphqlSchema.FieldDef fragmentField = (GraphqlSchema.FieldDef)objectTypes.get(tableName).fields().get(i);
      if (fragmentField.arguments().size() > 0) {
        continue;
      }

      GraphqlSchema.TypeRef typeRef = fragmentField.type();
      String objectTypeName = resolveTypeName(typeRef, GraphqlSchema.TypeKind.OBJECT);
      String listTypeName = resolveTypeName(typeRef, GraphqlSchema.TypeKind.LIST);
      GraphqlSchema.TypeDef edgeType = getEdgeNodeType(objectTypeName);

      boolean flattenTable = (!StringHelper.isEmpty(objectTypeName)) && (edgeType == null) && StringHelper.isEmpty(listTypeName);
      if (typeRef.isScalar()) {
        fragment.addPath(pathPrefix + "/" + fragmentField.name());
      } else if (flattenTable && (level + 1 <= maxLevel) && !path.containsKey(objectTypeName)) {
        appendFragmentFields(objectTypeName, pathPrefix + "/" + fragmentField.name(), fragment, path, level + 1, maxLevel);
      }
    }
    path.remove(tableName);
  }

  /**
   * Compares two type references layer by layer. Each layer must match in kind and name, and both
   * chains must have the same number of wrappers. For example, [User!] differs from [User] because
   * the second layers are NON_NULL and OBJECT.
   */
  private boolean isSameType(GraphqlSchema.TypeRef field0Type, GraphqlSchema.TypeRef field1Type) {
    boolean result = (field0Type.kind() == field1Type.kind()) && StringHelper.equalsText(field0Type.name(), field1Type.name());
    if (field0Type.ofType() != null && field1Type.ofType() == null || field0Type.ofType() == null && field1Type.ofType() != null) {
      return false;
    }

    if (field0Type.ofType() != null && field1Type.ofType() != null) {
      result &= isSameType(field0Type.ofType(), field1Type.ofType());
    }
    return result;
  }  

  /**
   * Scans all filters and keeps those that pass isMatchingArgument and whose internal or key name
   * equals the column name or is its exact plural. Returns null when there is no match, or when
   * there is more than one.
   */
  private static ColumnDefinitions.Column findMatchingFilter(ColumnDefinitions.Column column, Hashtable mirrorColumns) {
    ColumnDefinitions.Column result = null;
    Enumeration e = StringHelper.keysOf(mirrorColumns);

    while (e.hasMoreElements()) {
      ColumnDefinitions.Column mirrorColumn = (ColumnDefinitions.Column)mirrorColumns.get(e.nextElement());
      if (isMatchingArgument(column.type, mirrorColumn.type, (String)mirrorColumn.properties.get("other:argumentType"), (String)column.properties.get("other:argListOfType"), (String)mirrorColumn.properties.get("other:argListOfType"))) {
        String columnName = StringHelper.orDefault((String)mirrorColumn.properties.get("other:internalName"), mirrorColumn.name);
        // For example, a filter "ids" matches column "id" because pluralize("id") gives "ids".
        boolean arePluralNamesMatching = StringHelper.equalsText(columnName, column.name) || isPluralMatch(columnName, column.name, true);
        if (arePluralNamesMatching) {
          if (result != null) {
            return null;
          }
          result = mirrorColumn;
        }
      }
    }

    return result;
  }

  /**
   * A UUID column matches an ID or ID! argument. Otherwise both types must be equal with neither
   * list marker set. Alternatively, a non-list column can match a list filter whose element type
   * equals the column's type; for example, an Int column id matches an ids [Int] filter.
   */
  private static boolean isMatchingArgument(String columnType, String mirrorColumnType, String mirrorArgumentType, String listOfType, String mutationListOfType) {
    if (StringHelper.equalsText(columnType, "UUID") &&
        (StringHelper.equalsText(mirrorArgumentType, "ID") || 
         StringHelper.equalsText(mirrorArgumentType, "ID!"))) {
      return true;
    }
    return 
      (StringHelper.equalsText(columnType, mirrorColumnType) && 
       StringHelper.isEmpty(listOfType) && 
       StringHelper.isEmpty(mutationListOfType)) || 
      (StringHelper.isEmpty(listOfType) && StringHelper.equalsText(columnType, mutationListOfType));
  }

  /**
   * These names are excluded from filters because addPaginationArguments handles them.
   */
  private boolean isReservedArgument(String argName) {
    return StringHelper.isOneOf(new String[] {
      "limit",
      "page",
      "offset",
      "skip",
      "take",
      "after",
      "pageSize",
      "first"
      }, argName, true);
  }

  /**
   * Properties absent from src leave dest unchanged.
   */
  private static void copyOtherProperties(ColumnDefinitions.Column src, ColumnDefinitions.Column dest, String[] otherPropertyNames) {
    for (String propertyName: otherPropertyNames) {
      if (src.properties.containsKey(propertyName)) {
        dest.addProperty(propertyName, (String)src.properties.get(propertyName));
      }
    }
  }

  /**
   * Checks that field0Name is the plural of field1Name. field0 must be at least as long as field1.
   * field1 minus its last two characters must prefix field0, a check skipped when nothing is left.
   * Then field0 must equal the plural in exact mode, or contain it otherwise. For example,
   * "categories" and "category" share the prefix "catego", and pluralize("category") gives
   * "categories".
   */
  private static boolean isPluralMatch(String field0Name, String field1Name, boolean isEqualLengthOfNames) {
    int maxLength0 = field0Name.length();
    int maxLength1 = field1Name.length();
    
    if (maxLength0 < maxLength1) {
      return false;
    }
    
    int endIndex = Math.max(0, maxLength1 - 2);    
    String field1NameWithoutLastWord = field1Name.substring(0, endIndex);    
    if (!field1NameWithoutLastWord.equals("") && !StringHelper.startsWithText(field0Name, field1NameWithoutLastWord, isEqualLengthOfNames)) {
      return false;
    }
    
    return isEqualLengthOfNames? StringHelper.equalsText(field0Name, pluralize(field1Name)) : StringHelper.containsText(field0Name, pluralize(field1Name));
  }
  
  /**
   * Applies English plural rules to the last two characters; values shorter than two characters
   * come back unchanged. For example, box gives boxes, city gives cities, day gives days, hero
   * gives heroes, leaf gives leaves and knife gives knives.
   */
  private static String pluralize(String value) {
    int length = value.length();
    
    if (length < 2) {
      return value;
    }
    
    char end1 = value.charAt(length - 2);
    char end2 = value.charAt(length - 1);    
    if ((end2 == 's') || (end2 == 'x') || (end2 == 'z') || ((end1 == 'c' || end1 == 's') && end2 == 'h')) {
      return value + "es";
    } else if ((end2 == 'y') && ("bcdfghjklmnpqrstvwxyzs".indexOf(end1) != -1)) {
      return value.substring(0, length - 1) + "ies";
    } else if ((end2 == 'o') && ("bcdfghjklmnpqrstvwxyzs".indexOf(end1) != -1)) {
      return value + "es";
    } else if (end2 == 'f') {
      return value.substring(0, length - 1) + "ves";
    } else if (end1 == 'f' && end2 == 'e') {
      return value.substring(0, length - 2) + "ves";
    } else {
      return value + "s";
    }
  }
    
  /**
   * Returns empty at level 0, so top-level input object names never become part of a name or path.
   */
  private String joinPathOrEmpty(int level, String base, String sub, char delim) {
    return level == 0 ? "" : joinPath(base, sub, delim);
  }
  
  /**
   * The delimiter is added only when base is non-empty. For example, ("", "id", '_') gives "id",
   * while ("users", "id", '_') gives "users_id".
   */
  private String joinPath(String base, String sub, char delim) {
    StringBuilder result = new StringBuilder(base);
    if (result.length() > 0) {
      result.append(delim);
    }
    result.append(sub);
    return result.toString();
  }
}
