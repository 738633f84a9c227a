/*
 * Packs upload progress and failure data into Hashtables, hands them to script-side Function
 * callbacks, and checks download inputs before a download starts. Each execute helper builds one
 * table holding SessionID and Context plus event-specific keys and passes it as the only argument.
 * Any exception from the callback is logged and swallowed, and a null callback only logs a
 * warning. The error callback reuses getErrorContextFromException to nest a per-exception table
 * under the Error key.
 */
package com.wellato.binarydatamanager.ffi;

import android.util.Log;

import com.wellato.binarydatamanager.exception.BinaryDataException;
import com.wellato.binarydatamanager.misc.BinaryLogger;
import com.wellato.sdkcommons.Network.NetworkCore.KNYHttpResponse;
import com.solvavo.vm.Function;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * This class provides the helper methods for BinaryFFI operations
 *
 */
class BinaryDataFFIHelper {

    /**
     * This method builds an error table from the specified exception
     *
     * @return Hashtable Containing the fields specified
     */
    public static Hashtable<String, Object> getErrorContextFromException(BinaryDataException e) {
        // errorCode is always present, as a string. errorMessage comes from the exception's
        // domain, not its message, and cause and inner errors are added only when present.
        Hashtable<String, Object> table = new Hashtable<>();
        table.put("errorCode", String.valueOf(e.getErrorCode()));
        if (e.getDomain() != null)
            table.put("errorMessage", e.getDomain());
        if (e.getCause() != null)
            table.put("cause", e.getCause().toString());
        // Inner exceptions are flattened into numbered keys. For example, two inner exceptions add
        // innerError0 and innerError1, each holding that exception's toString text.
        if (e.getInnerExceptions().size() > 0) {
            int noOfInnerExceptions = (e.getInnerExceptions().size());
            for (int i = 0; i < noOfInnerExceptions; i++) {
                table.put("innerError" + i, e.getInnerExceptions().get(i).toString());
            }
        }
        return table;
    }

    /**
     * This method invokes the onFileUploadStartedCallback
     */
    public static void executeFileUploadStartedCallback(Function callback, String sessionId, HashMap<String, Object> context) {
        if (callback != null) {
            Hashtable<String, Object> callbackData = new Hashtable<String, Object>();
            BinaryLogger.logDebug("[BinaryDataFFI - onFileUploadStartedCallback] Started upload for session ID :  " + sessionId);
            callbackData.put("SessionID", sessionId);
            // Hashtable rejects null values, so a null sessionId or context makes put throw
            // NullPointerException before the try block. That exception reaches the caller.
            callbackData.put("Context", context);
            Object[] parameterList = new Object[1];
            parameterList[0] = callbackData;
            try {
                // Exceptions from the callback are logged with their stack trace and are not
                // rethrown to the caller.
                callback.execute(parameterList);
            } catch (Exception e) {
                BinaryLogger.logError("[BinaryFFI - onFileUploadStartedCallback] Error in invoking callback " + android.util.Log.getStackTraceString(e));
            }
        } else {
            BinaryLogger.logWarning("[BinaryFFI - onFileUploadStartedCallback] Callback not defined !");
        }
    }

    /**
     * This method invokes the onFileChunkUploadCompletedCallback
     */
    public static void executeFileUploadChunkCompletedCallback(Function callback, String sessionId, String chunkId, HashMap<String, Object> context) {
        if (callback != null) {
            Hashtable callbackData = new Hashtable<String, Object>();
            BinaryLogger.logDebug("[BinaryDataFFI - onFileChunkUploadCompletedCallback] Completed chunk upload for session ID :  " + sessionId);
            callbackData.put("SessionID", sessionId);
            // ChunkID identifies the finished chunk. A null chunkId throws from put, just like the
            // other values.
            callbackData.put("ChunkID", chunkId);
            callbackData.put("Context", context);

            Object[] parameterList = new Object[1];
            parameterList[0] = callbackData;
            try {
                callback.execute(parameterList);
            } catch (Exception e) {
                BinaryLogger.logError("[BinaryFFI - onFileChunkUploadCompletedCallback] Error in invoking callback " + android.util.Log.getStackTraceString(e));
            }
        } else {
            BinaryLogger.logWarning("[BinaryFFI - onFileChunkUploadCompletedCallback] Callback not defined !");
        }
    }

    /**
     * This method invokes the onFileUploadCompletedCallback
     */
    public static void executeFileUploadCompletedCallback(Function callback, String sessionId, String fileUploadResponse, HashMap<String, Object> context) {
        if (callback != null) {
            Hashtable<String, Object> callbackData = new Hashtable<String, Object>();
            BinaryLogger.logDebug("[BinaryDataFFI - onFileUploadCompletedCallback] Completed file upload for session ID :  " + sessionId);
            callbackData.put("SessionID", sessionId);
            // FileDetails carries fileUploadResponse as given. As with the other keys, a null
            // value makes put throw.
            callbackData.put("FileDetails", fileUploadResponse);

            callbackData.put("Context", context);
            Object[] parameterList = new Object[1];
            parameterList[0] = callbackData;
            try {
                callback.execute(parameterList);
            } catch (Exception e) {
                BinaryLogger.logError("[BinaryFFI - onFileUploadCompletedCallback] Error in invoking callback " + android.util.Log.getStackTraceString(e));
            }
        } else {
            BinaryLogger.logWarning("[BinaryFFI - onFileUploadCompletedCallback] Callback not defined !");
        }
    }

    /**
     * This method invokes the onFileUploadFailureCallback
     */
    public static void executeFileUploadErrorCallback(Function callback, String sessionId, BinaryDataException exception, KNYHttpResponse response, HashMap<String, Object> context) {
        if (callback != null) {
            // details stays empty unless the response has a non-empty body. That body is decoded
            // with the platform default charset.
            String details = "";
            Hashtable<String, Object> callbackData = new Hashtable<String, Object>();
            BinaryLogger.logDebug("[BinaryDataFFI - onFileUploadFailureCallback] ERROR in upload for session ID :  " + sessionId);

            callbackData.put("SessionID", sessionId);
            callbackData.put("Context", context);

            // The Error key is present only when an exception is supplied.
            if (exception != null) {
                Hashtable<String, Object> errorTable = BinaryDataFFIHelper.getErrorContextFromException(exception);
                callbackData.put("Error", errorTable);
            }

            //Get details
            if (response != null && response.getBody() != null && response.getBody().length > 0) {
                details = new String(response.getBody());
            }
            // details is added whenever a response exists, as an empty string if the body is null
            // or empty. With no response the key is absent.
            if (response != null) {
                callbackData.put("details", details);
            }

            Object[] parameterList = new Object[1];
            parameterList[0] = callbackData;
            try {
                callback.execute(parameterList);
            } catch (Exception e) {
                BinaryLogger.logError("[BinaryFFI - onFileUploadFailureCallback] Error in invoking callback " + android.util.Log.getStackTraceString(e));
            }
        } else {
            BinaryLogger.logWarning("[BinaryFFI - onFileUploadFailureCallback] Callback not defined !");
        }
    }

    /**
     * This method validates the input for FileDownload API
     *
     * @throws BinaryDataException
     */
    public static void validateInputsForFileDownload(Hashtable<String, Object> options, boolean chunked, Function onChunkDownloadCompleted, Function onFileDownloadCompleted) throws BinaryDataException {
        // Only the callback that matches the mode is required: chunked downloads need the
        // per-chunk callback, and whole-file downloads need the completion callback. The other
        // callback may be null.
        if(chunked) {
            if(onChunkDownloadCompleted == null) {
                // Codes 9501 and 9502 tell which callback was missing, and the wrapped
                // NullPointerException names it.
                throw new BinaryDataException(9501,
                        "onChunkDownloadCompletedCallback is null or undefined", new NullPointerException("onChunkDownloadCompletedCallback"), null);
            }
        } else {
            if(onFileDownloadCompleted == null) {
                throw new BinaryDataException(9502,
                        "onFileDownloadCompletedCallback is null or undefined", new NullPointerException("onFileDownloadCompletedCallback"), null);
            }
        }
    }
}
