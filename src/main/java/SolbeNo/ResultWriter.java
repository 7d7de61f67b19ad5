/*
 * Declares the callbacks through which results are reported: per-row field values, column flag
 * arrays, named binary blobs, paging summaries with next and previous tokens and hashes, records,
 * events, messages, values, attributes, errors, text, and setters for a record count and a status.
 * Only signatures are declared, so each implementation decides how these calls are stored or
 * emitted.
 */
package SolbeNo;

public interface ResultWriter 
{
    void writeField(String tableName, int rowIndex, String value);
    void writeFlags(String tableName, boolean[] cols);
    void writeBlob(byte[] data, String name, String tableName, String propertyName, boolean[] cols);
    void writeSummary(String tableName, long pageSize, String nextPageToken, String prevPageToken, String indexName, String schemaName, String catalogName, String nextPageHash, String value);
    void writeRecord(String tableName, String propertyName, String rowName, String value, String pageSize, long pageTemplate);
    void writeEvent(int eventId, long pageIndex, int pageSize, String pageToken);
    void writeMessage(int recordIndex, String totalRecords);
    void writeValue(String tableName, String propertyName, String pageIndex);
    void writeAttribute(String fetchType, String callbackUrl);
    void writeError(String id, String jsonContent, String relationType);  
    void writeText(String id);
    void setCount(int recCount);
    void setStatus(int status);
};
