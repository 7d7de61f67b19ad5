/*
 * Stores XML script texts in two levels, first by provider name and then by script file name, and
 * fills them once in a static initializer. The static block registers a single provider under the
 * upper-cased key "GRAPHQL", with sixteen upper-case .RSD and .RSB names mapped to script bodies.
 * getProvider, which forGraphQL calls, upper-cases the name, creates a new instance and points its
 * scripts field at the matching inner table, so every instance for one provider reads the same
 * table. getScript, hasScript and getScriptNames then read that table, and lookups ignore case
 * because the requested name is upper-cased too.
 */
package SolbeNo;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Instances come only from the static factories because the constructor is private, and each
 * instance is a view over one provider's script table.
 */
public class ScriptRegistry {

    /**
     * Outer keys are upper-case provider names and inner keys are upper-case script file names.
     * Both hasProvider and getProvider upper-case their argument before the lookup, so a key
     * stored here in any other case could never be matched.
     */
    private static Hashtable<String, Hashtable<String, String>>providers = new Hashtable<String, Hashtable<String, String>>();
    static {
        // Local table that receives every GraphQL script below.
        Hashtable<String, String> __graphql = new Hashtable<String, String>();
        // The inner table is registered before it is filled. This works because put stores a
        // reference to the same Hashtable, so the puts that follow are visible through providers.
        // The "GraphQL".toUpperCase() call yields "GRAPHQL", the form that getProvider computes
        // from any casing of the name.
        providers.put("GraphQL".toUpperCase(), __graphql);

        // Keys are written already upper-case because getScript upper-cases the requested name
        // before lookup. For example, "sys_call.rsd" becomes "SYS_CALL.RSD" and matches this
        // entry. This script uses the rsb prefix, accepts any input and output through the "*"
        // wildcards, and hands control to the graphqladoExecuteSP operation with rsb:push.
        __graphql.put("SYS_CALL.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
        "   <rsb:info title=\"sys_call\" description=\"This is a system table which allows you call a stored procedure. Normally you do not use this table directly.\">"+
        "     <input   name=\"*\"   description=\"The query we want to execute.\"   />"+
        "     <output  name=\"*\"   description=\"The query result.\"               />"+
        "   </rsb:info>"+
        "   <rsb:push op=\"graphqladoExecuteSP\" /></rsb:script>");



// Unlike the rsb-prefixed entries, this script declares the api, xs and other prefixes on its root
// element. It declares no inputs or outputs. It uses api:call with out="toout" on
// graphqladoTestConnection instead of a push.
__graphql.put("SYS_CONNECT.RSD", "<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/other?v1\">"+
"  <api:info title=\"sys_connect\" desc=\"This is a system table that allows you to test a connection.\">"+
"  </api:info>"+
"  <api:call op=\"graphqladoTestConnection\" out=\"toout\" /></api:script>");



// Table is the only required input, and the "*" input lets other inputs vary with the table. The
// push sits inside an rsb:script element marked method="GET" and passes _input to the
// graphqladoSelect operation.
__graphql.put("SYS_DATA.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
"   <rsb:info title=\"Sys_Data\" description=\"This is a system table that provides data from the specified SharePoint List. Normally you do not use this table directly. It is used when you access data from custom lists.\">"+
"     <input   name=\"*\"       desc=\"Input varies depending on the table.\"                     />"+
"     <input   name=\"Table\"   desc=\"The name of the table.\"                 required=\"true\"   />"+
"   </rsb:info>"+
"   <rsb:script method=\"GET\">"+
"    <rsb:push op=\"graphqladoSelect\" input=\"_input\" />"+
"  </rsb:script>"+
"</rsb:script>");



// Declares nine result columns, and of these only IsUnique and IsPrimary carry an xs:type of
// boolean. TableName is an input that is not required. Results come from the coreListIndexes
// operation, not from a graphqlado-named one.
__graphql.put("SYS_INDEXES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
"  <rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">"+
"    <attr name=\"IndexName\"                    desc=\"The name of the index.\" />"+
"    <attr name=\"ColumnName\"                   desc=\"The name of the column.\" />"+
"    <attr name=\"CatalogName\"                  desc=\"The name of the catalog.\" />"+
"    <attr name=\"SchemaName\"                   desc=\"The name of the schema.\" />"+
"    <attr name=\"TableName\"                    desc=\"The name of the table.\" />"+
"    <attr name=\"IsUnique\"   xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\"/>"+
"    <attr name=\"IsPrimary\"  xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\"  />"+
"    <attr name=\"Type\"                         desc=\"The type of the column.\" />"+
"    <attr name=\"SortOrder\"                    desc=\"The order used in the collation of the index.\" />"+
"    "+
"    <input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />"+
"  </rsb:info>"+
"  <rsb:push op=\"coreListIndexes\" /></rsb:script>");



// The PushParameters attribute is set to "true" before the push, so it already holds that value
// when graphqladoListStoredProcedureParameters runs. ProcedureName is its only declared input.
__graphql.put("SYS_SPPARAMS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
"   <rsb:info title=\"sys_spparams\" description=\"This is a system table that lists the metadata of the procedure parameters.\">"+
"     <input   name=\"ProcedureName\"   description=\"The name of the procedure to describe.\"   />"+
"   </rsb:info>"+
"  <rsb:set attr=\"PushParameters\" value=\"true\" />"+
"  <rsb:push op=\"graphqladoListStoredProcedureParameters\" /></rsb:script>");



// The operationName attribute is set to "sps" before control passes to
// graphqladoListStoredProcedures. Moving the rsb:set after the push would leave the attribute
// unset while that operation runs.
__graphql.put("SYS_SPS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
"   <rsb:info title=\"sys_procedures\" description=\"This lists the available procedures.\">"+
"     <input   name=\"ProcedureName\"   description=\"The name of procedures\"         />"+
"     <output  name=\"*\"               description=\"The parameter of procedures.\"   />"+
"  </rsb:info>"+
"   <rsb:set attr=\"operationName\" value=\"sps\" />"+
"   <rsb:push op=\"graphqladoListStoredProcedures\" /></rsb:script>");





// Declares seven result columns, four of them typed boolean. Required also defaults to "false".
// PushColumns is set to "true" first. The push here is empty and nested inside the call to
// graphqladoSysTableColumns, so it runs within that call instead of naming an operation of its
// own.
__graphql.put("SYS_TABLECOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
"   <rsb:info title=\"Sys_TableColumns\" description=\"This is a system table that lists the metadata of the table columns.\">"+
"     <attr   name=\"ColumnName\"       desc=\"The name of the column.\"                                                              />"+
"     <attr   name=\"IsKey\"            desc=\"Whether or not the column is a key.\"            xs:type=\"boolean\"                     />"+
"     <attr   name=\"SystemDataType\"   desc=\"The data type of the column.\"                                                         />"+
"     <attr   name=\"IsReadOnly\"       desc=\"Whether or not the column is read-only.\"        xs:type=\"boolean\"                     />"+
"     <attr   name=\"IsNullable\"       desc=\"Whether or not the column is nullable.\"         xs:type=\"boolean\"                     />"+
"     <attr   name=\"Description\"      desc=\"The description of the column.\"                                                       />"+
"     <attr   name=\"Required\"         desc=\"If the value is required for inserts or not.\"   xs:type=\"boolean\"   default=\"false\"   />"+
"     <input  name=\"TableName\"        desc=\"The name of the table to describe.\"                                                   />"+
"   </rsb:info>"+
"   <rsb:set attr=\"PushColumns\" value=\"true\" />"+
"  <rsb:call op=\"graphqladoSysTableColumns\">"+
"    <rsb:push />"+
"  </rsb:call>"+
"</rsb:script>");





// Declares five result columns: Id, SchemaName, CatalogName, Type and TableName. As in
// SYS_DATA.RSD, the push to graphqladoSysTables sits inside a method="GET" block.
__graphql.put("SYS_TABLES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
"  <rsb:info title=\"Sys_Tables\" description=\"This is a system table that provides a list of tables.\">"+
"    <attr   name=\"Id\"            desc=\"The Id of the table.\"      />"+
"    <attr   name=\"SchemaName\"    desc=\"The name of the schema.\"   />"+
"    <attr   name=\"CatalogName\"   desc=\"The name of the schema.\"   />"+
"    <attr   name=\"Type\"          desc=\"Type of table.\"            />"+
"    <attr   name=\"TableName\"     desc=\"The name of the table.\"    />"+
"  </rsb:info>"+
"  <rsb:script method=\"GET\">"+
"    <rsb:push op=\"graphqladoSysTables\"/>"+
"  </rsb:script>"+
"</rsb:script>");


// TableName and FileName are both marked required. FileStream is flagged streamoutput.
// _input.getop is set to graphqladoSelect before coreCreateSchema is pushed, so the value is in
// place when that operation starts. In the example path, each four-backslash run in the Java
// source becomes two backslash characters in the stored text, because Java's escaping halves them
// once.
__graphql.put("CREATESCHEMA.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
"   <rsb:info title=\"CreateSchema\" desc=\"Creates a schema file for the specified table or view.\">"+
"     <input   name=\"TableName\"    desc=\"The name of the table or view.\"                                                                                    required=\"True\"                            />"+
"     <input   name=\"FileName\"     desc=\"The full file path and name of the schema to generate. Ex : 'C:\\\\Users\\\\User\\\\Desktop\\\\GraphQL\\\\Businesses.rsd'\"   required=\"True\"                            />"+
"     <input   name=\"FileStream\"   desc=\"An instance of an output stream where file data is written to. Only used if FileName is not set.\"                                       streamoutput=\"true\"   />"+
"     <output  name=\"Result\"       desc=\"Returns Success or Failure.\"                                                                                                                                  />"+
"   </rsb:info>"+
"   <rsb:set attr=\"_input.getop\" value=\"graphqladoSelect\" />   <rsb:push op=\"coreCreateSchema\" /> </rsb:script>");


// Inputs between the "v1" comment markers are described as OAuth 1.0 only, and GrantType is
// described as OAuth 2.0 only. Each api:check copies an _input value into an OAuthParam: attribute
// only when that input attribute is present, so absent inputs add no parameter. For example, with
// Scope supplied and AccessType absent, only OAuthParam:scope is set. Control then passes to
// graphqladoOAuthOp.
__graphql.put("GETOAUTHACCESSTOKEN.RSB", "<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/other?v1\">"+
"   <api:info title=\"GetOAuthAccessToken\" desc=\"Obtains the OAuth access token to be used for authentication with data sources using OAuth.\">"+
"     <input   name=\"Other_Options\"            desc=\"Other options to control behavior of OAuth.\"                                                                                                                                                                                                                                                                                                                                                                                                                                        />"+
"     <!-- v1 -->"+
"     <input   name=\"Cert\"                     desc=\"Path for a personal certificate .pfx file. Only available for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                                                                           />"+
"     <input   name=\"Cert_Password\"            desc=\"Personal certificate password. Only available for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                                                                                       />"+
"     <input   name=\"AuthToken\"                desc=\"The request token returned by GetOAuthAuthorizationUrl. Available only for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                                                              />"+
"     <input   name=\"AuthKey\"                  desc=\"The request secret key returned by GetOAuthAuthorizationUrl. Available only for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                                                         />"+
"     <input   name=\"AuthSecret\"               desc=\"The legacy name for AuthKey, included for compatibility.\"                                                                                                                                                                                                                                                                                                                                                                                                                           />"+
"     <input   name=\"Sign_Method\"              desc=\"The signature method used to calculate the signature for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                  values=\"HMAC-SHA1,PLAINTEXT\"            default=\"HMAC-SHA1\"   />"+
"     <!-- end v1 -->"+
"     <input   name=\"GrantType\"                desc=\"Authorization grant type. Only available for OAuth 2.0.\"                                                                                                                                                                                                                                                                                                                                                              values=\"CODE,PASSWORD,CLIENT,REFRESH\"                         />"+
"     <input   name=\"Post_Data\"                desc=\"The post data to submit, if any.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                   />"+
"     <input   name=\"AuthMode\"                 desc=\"The type of authentication mode to use.\"                                                                                                                                                                                                                                                                                                                                                                              values=\"APP, WEB\"                       default=\"WEB\"         />"+
"     <input   name=\"Verifier\"                 desc=\"The verifier code returned by the data source after permission for the app to connect has been granted.  WEB AuthMode only.\"                                                                                                                                                                                                                                                                                                                                                        />"+
"     <input   name=\"Scope\"                    desc=\"The scope of access to the APIs.  By default, access to all APIs used by this data provider will be specified.\"                                                                                                                                                                                                                                                                                                                                                                     />"+
"     <input   name=\"CallbackURL\"              desc=\"This field determines where the response is sent. \"                                                                                                                                                                                                                                                                                                                                                                                                                                 />"+
"     <input   name=\"ApprovalPrompt\"           desc=\"This field indicates if the user should be reprompted for consent. The default is AUTO, so a given user should only see the consent page for a given set of scopes the first time through the sequence. If set to FORCE, then the user sees a consent page even if they have previously given consent to your application for a given set of scopes.\"                                                                                                                               />"+
"     <input   name=\"AccessType\"               desc=\"This field indicates if your application needs to access a Google API when the user is not present at the browser. This parameter defaults to ONLINE. If your application needs to refresh access tokens when the user is not present at the browser, then use OFFLINE. This will result in your application obtaining a refresh token the first time your application exchanges an authorization code for a user.\"                                                                 />"+
"     <input   name=\"State\"                    desc=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to Google authorization server and back. Uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\"                                                                                                               />"+
"     <input  name=\"PKCEVerifier\"              desc=\"The PKCEVerifier returned by GetOAuthAuthorizationURL. Only required when AuthScheme=OAuthPKCE.\"                                                                                                                                                                                                                                                                                                                                                                                    />"+
"    <output  name=\"OAuthAccessToken\"         desc=\"The authentication token returned from Google. This can be used in subsequent calls to other operations for this particular service.\"                                                                                                                                                                                                                                                                                                                                               />"+
"    <output  name=\"OAuthAccessTokenSecret\"   desc=\"The OAuth access token secret.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                     />"+
"     <output  name=\"OAuthRefreshToken\"        desc=\"A token that may be used to obtain a new access token.\"                                                                                                                                                                                                                                                                                                                                                                                                                             />"+
"     <output  name=\"ExpiresIn\"                desc=\"The remaining lifetime on the access token.\"                                                                                                                                                                                                                                                                                                                                                                                                                                        />"+
"     <output  name=\"*\"                        desc=\"Other outputs that may be returned by the data source.\"                                                                                                                                                                                                                                                                                                                                                                                                                             />"+
"   </api:info>"+
"   <api:check attr=\"_input.AccessType\">"+
"     <api:set attr=\"OAuthParam:access_type\" value=\"[_input.AccessType]\" />"+
"   </api:check>"+
"  <api:check attr=\"_input.Scope\">"+
"     <api:set attr=\"OAuthParam:scope\" value=\"[_input.Scope]\" />"+
"   </api:check>"+
"  <api:check attr=\"_input.AccessToken\">"+
"     <api:set attr=\"OAuthParam:access_token\" value=\"[_input.AccessToken]\" />"+
"   </api:check>"+
"  <api:push op=\"graphqladoOAuthOp\" /></api:script>");


// This script runs the same AccessType and Scope checks as GETOAUTHACCESSTOKEN.RSB and pushes to
// the same graphqladoOAuthOp. The difference is that it first fixes response_type to "CODE" and
// Operation to "GetOAuthAuthorizationURL". Its outputs include AuthToken and AuthKey, which its
// own descriptions say are passed on to GetOAuthAccessToken.
__graphql.put("GETOAUTHAUTHORIZATIONURL.RSB", "<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/other?v1\">"+
"   <api:info title=\"GetOAuthAuthorizationURL\" desc=\"Obtains the OAuth authorization URL used for authentication with data sources using OAuth.\">"+
"     <!-- v1 -->"+
"     <input   name=\"Cert\"             desc=\"Path for a personal certificate .pfx file. Only available for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                                                                  />"+
"     <input   name=\"Cert_Password\"    desc=\"Personal certificate password. Only available for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                                                                              />"+
"     <input   name=\"Sign_Method\"      desc=\"The signature method used to calculate the signature for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                  values=\"HMAC-SHA1,PLAINTEXT\"   default=\"HMAC-SHA1\"   />"+
"     <!-- end v1 -->"+
"     <input   name=\"Scope\"            desc=\"The scope of access to the APIs.  By default, access to all APIs used by this data provider will be specified.\"                                                                                                                                                                                                                                                                                                                                                            />"+
"     <input   name=\"CallbackURL\"      desc=\"The URL the user will be redirected to after authorizing your application.\"                                                                                                                                                                                                                                                                                                                                                                                                />"+
"     <input   name=\"ApprovalPrompt\"   desc=\"This field indicates if the user should be reprompted for consent. The default is AUTO, so a given user should only see the consent page for a given set of scopes the first time through the sequence. If the value is FORCE, then the user sees a consent page even if they have previously given consent to your application for a given set of scopes.\"                                                                                                                />"+
"     <input   name=\"AccessType\"       desc=\"This field indicates if your application needs to access a Google API when the user is not present at the browser. This parameter defaults to ONLINE. If your application needs to refresh access tokens when the user is not present at the browser, then use OFFLINE. This will result in your application obtaining a refresh token the first time your application exchanges an authorization code for a user.\"                                                        />"+
"     <input   name=\"State\"            desc=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Google authorization server and back. Possible uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\"                                                                                         />"+
"     <input   name=\"Other_Options\"    desc=\"Other options to control the behavior of OAuth.\"                                                                                                                                                                                                                                                                                                                                                                                                                           />"+
"     <output  name=\"AuthToken\"        desc=\"The authorization token, passed into the GetOAuthAccessToken stored procedure.\"                                                                                                                                                                                                                                                                                                                                                                                            />"+
"    <output  name=\"AuthKey\"          desc=\"The authorization secret token, passed into the GetOAuthAccessToken stored procedure.\"                                                                                                                                                                                                                                                                                                                                                                                     />"+
"     <output  name=\"URL\"              desc=\"The URL to complete user authentication.\"                                                                                                                                                                                                                                                                                                                                                                                                                                  />"+
"    <output  name=\"PKCEVerifier\"     desc=\"A random value used as input for GetOAuthAccessToken. Only provided when AuthScheme=OAuthPKCE.\"                                                                                                                                                                                                                                                                                                                                                                            />"+
"  </api:info>"+
"   <api:check attr=\"_input.AccessType\">"+
"     <api:set attr=\"OAuthParam:access_type\" value=\"[_input.AccessType]\" />"+
"   </api:check>"+
"  <api:check attr=\"_input.Scope\">"+
"     <api:set attr=\"OAuthParam:scope\" value=\"[_input.Scope]\" />"+
"   </api:check>"+
"  <api:set attr=\"response_type\" value=\"CODE\" />"+
"   <api:set attr=\"Operation\" value=\"GetOAuthAuthorizationURL\" />"+
"  <api:push op=\"graphqladoOAuthOp\" /></api:script>");


// OAuthRefreshToken is the only input and is required. GrantType is fixed to "REFRESH" and
// AuthMode to "WEB" before the push, so a caller cannot pick other values through this script. It
// then runs the same graphqladoOAuthOp as the other two OAuth scripts.
__graphql.put("REFRESHOAUTHACCESSTOKEN.RSB", "<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/other?v1\">"+
"   <api:info title=\"RefreshOAuthAccessToken\" desc=\"Exchanges a refresh token for a new access token.\">"+
"     <input   name=\"OAuthRefreshToken\"        desc=\"The refresh token returned from the original authorization code exchange.\"                                                                       required=\"true\"   />"+
"     <output  name=\"OAuthAccessToken\"         desc=\"The authentication token returned from the data source. This can be used in subsequent calls to other operations for this particular service.\"                     />"+
"    <output  name=\"OAuthAccessTokenSecret\"   desc=\"The new OAuthAccessTokenSecret returned from the service.\"                                                                                                         />"+
"     <output  name=\"OAuthRefreshToken\"        desc=\"The authentication token returned from the data source. This can be used in subsequent calls to other operations for this particular service.\"                     />"+
"     <output  name=\"ExpiresIn\"                desc=\"The remaining lifetime on the access token.\"                                                                                                                       />"+
"   </api:info>"+
"   <api:set attr=\"GrantType\" value=\"REFRESH\" />"+
"  <api:set attr=\"AuthMode\" value=\"WEB\" />"+
"  <api:push op=\"graphqladoOAuthOp\" />"+
"</api:script>");


// Marked hidden through other:ishidden. Its description is empty. ProductKey and FileLocation are
// required, and it pushes to coreInstallLicense.
__graphql.put("SYS_ACTIVATELICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
"  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">"+
"    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>"+
"    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"+
"  </rsb:info>"+
"  <rsb:push op=\"coreInstallLicense\"/>"+
"</rsb:script>");

// Hidden like the license entries. CacheType lists six allowed values, from All to
// ProcedureParameters, and neither input is marked required. It pushes to coreClearMetadataCache.
__graphql.put("SYS_CLEARMETADATACACHE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
"  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">"+
"    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />"+
"    <input name=\"Name\" desc=\"The table or procedure name.\"/>"+
"  </rsb:info>"+
"  <rsb:push op=\"coreClearMetadataCache\"/>"+
"</rsb:script>");

// Pushes to the same coreInstallLicense operation as SYS_ACTIVATELICENSE.RSB but requires Name,
// Email and FileLocation instead of a ProductKey. The inputs supplied are the only thing that sets
// the two scripts apart.
__graphql.put("SYS_INSTALLTRIALLICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
"  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">"+
"    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>"+
"    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>"+
"    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"+
"  </rsb:info>"+
"  <rsb:push op=\"coreInstallLicense\"/>"+
"</rsb:script>");

// Marked internal through other:isinternal. It declares one string column, NextPageToken, with a
// size of 255 and tagged other:extension="api_call". It has no push or call, so it holds only
// metadata.
__graphql.put("SYS_EXTENSIONCOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
"  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">"+
"    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />"+
"  </rsb:info>"+
"</rsb:script>");

    }

    /**
     * Starts as an empty table, which getProvider replaces with the provider's shared inner table
     * when the provider exists. For an unknown provider this empty table stays in place, so
     * getScript returns null for every name and getScriptNames returns a zero-length array.
     */
    private Hashtable<String, String> scripts = new Hashtable<String, String>();
    /**
     * Kept private so scripts is only ever set through getProvider.
     */
    private ScriptRegistry() {
    }

    /**
     * Returns the script text for a name in any case, or null. Null comes back when the name is
     * null, empty, or has no upper-cased match in this instance's table. For example,
     * "Sys_Tables.rsd" finds the "SYS_TABLES.RSD" entry, while "SYS_TABLES" without the extension
     * returns null.
     */
    public String getScript(String scriptName) {    
        String script = null;
        // The null and empty check runs before toUpperCase, so a null name returns null here
        // instead of being dereferenced.
        if (scriptName != null && scriptName.length() > 0) {
            String key = scriptName.toUpperCase();
            // Checks for the key first and returns null, not an exception, when the key is
            // missing.
            if (scripts.containsKey(key))
            {
                script = scripts.get(key);
            }              
        }
        return script;
    }
    
    /**
     * True exactly when getScript finds text, so it follows the same case-insensitive,
     * null-tolerant lookup.
     */
    public boolean hasScript(String scriptName)  { 
        return getScript(scriptName) != null; 
    }
    
    /**
     * Builds a fresh array of the stored upper-case keys on each call. The order is whatever
     * Hashtable's key enumeration gives, which is neither insertion order nor sorted. For the
     * GraphQL provider the array holds sixteen names.
     */
    public String[] getScriptNames() {
        // Uses a raw Enumeration, so each element is cast to String below.
        Enumeration keys = scripts.keys();
        // Sized from scripts.size() before enumerating, so the filling loop below assumes the
        // table does not change between these two steps.
        String[] names = new String[scripts.size()];
        int i = 0;
        while(keys.hasMoreElements()) 
        {
            // Post-increment stores at index i and then advances it, so slots 0 to size-1 are
            // filled in enumeration order.
            names[i++] = (String)keys.nextElement();
        }
        return names;
    }


    /**
     * Same as getProvider("GraphQL"), whose upper-casing yields the "GRAPHQL" key registered in
     * the static block.
     */
    public static ScriptRegistry forGraphQL()
        throws SchemaException
    {
        return getProvider("GraphQL");
    }

    /**
     * providerName must be non-null because toUpperCase is called on it directly. Matching ignores
     * case, so "graphql" and "GraphQL" both return true.
     */
    public static boolean hasProvider(String providerName) {
        // Upper-cased to match the form of the keys stored in providers.
        String key = providerName.toUpperCase();
        return providers.containsKey(key);
    }
    
    /**
     * Creates a new instance on each call and never returns null. When the upper-cased name
     * matches a provider, the instance shares that provider's table. When it does not match, the
     * instance keeps its empty table, so callers that need to tell the two apart should use
     * hasProvider.
     */
    public static ScriptRegistry getProvider(String providerName)
        throws SchemaException
    {
        String key = providerName.toUpperCase();
        // A separate instance per call, but all instances for one provider end up reading the same
        // table.
        ScriptRegistry registry = new ScriptRegistry();
        // Guards the assignment so that an unknown name leaves the empty default table in place,
        // not a null that getScript would dereference.
        if (providers.containsKey(key)) {
            // Assigns the stored reference itself, so the registry reads the same Hashtable that
            // providers holds.
            registry.scripts = providers.get(key); 
        }
        // Always non-null, whether or not the provider was found.
        return registry;
    }



}
