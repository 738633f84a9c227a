/*
 * Brings the sync database schema up to the latest version. performUpgrade reads the stored
 * version from the [konysyncPROPERTIES] table, runs the chain of schema steps from that version
 * onward, and writes the version it reached back to the table. getDBSchemaVersion creates the
 * table when it is absent, and it treats a missing table or a missing row as Version_Default, so
 * such a database goes through every step. Failures surface as OfflineObjectsException with code
 * 2009 for a failed step or 2010 for an unreadable stored version.
 */
package sync.kony.com.syncv2library.Android.Database;

import com.wellato.sdkcommons.Database.KNYSelectPreparedStatement;

import java.util.HashMap;
import java.util.List;

import sync.kony.com.syncv2library.Android.Constants.DatabaseSchemaVersion;
import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.Android.Logger.SyncLogger;
import sync.kony.com.syncv2library.Android.MetadataParser.KSQueryGenerator;

public class DatabaseUpgradeManager {

    private static final String TAG = DatabaseUpgradeManager.class.getName();

	/**
	 * Performs database schema upgrade.
     * @throws OfflineObjectsException 
	 */
	public static void performUpgrade() throws OfflineObjectsException {
        DatabaseSchemaVersion dbSchemaVersion = getDBSchemaVersion();
        // Version_None and a database already at the latest version need no work, so nothing is
        // written back.
        if (dbSchemaVersion == DatabaseSchemaVersion.Version_None || dbSchemaVersion == DatabaseSchemaVersion.getLatestVersion()) {
            SyncLogger.getSharedInstance().logInfo(TAG, "database schema upgrade is not required");
            return;
        }
        SyncLogger.getSharedInstance().logInfo(TAG, "database schema upgrade is required");

        // Zero means no step has completed; the finally block writes a version only when this is
        // non-zero.
        int updatedSchemaVersion = 0;
        // Cleared only after the switch completes, so the finally block can tell a failed upgrade
        // from a failed version write.
        boolean upgradeFailed = true;
        // Older versions fall through to the upgrade steps that follow them;
        // Version_3 and Version_4 only need the last step.
        try {
            // For example, a stored Version_2 runs the 802 step and then the 804 step, and the
            // latest version's value is stored at the end.
            switch (dbSchemaVersion) {
                case Version_Default:
                    DatabaseSchema801.performUpgrade();
                    updatedSchemaVersion = DatabaseSchemaVersion.Version_Default.getValue();

                case Version_2:
                    // Receives the version originally read, not the one just reached, even when
                    // the 801 step ran first.
                    DatabaseSchema802.performUpgrade(dbSchemaVersion);
                    updatedSchemaVersion = DatabaseSchemaVersion.Version_2.getValue();

                case Version_3:
                case Version_4:
                    DatabaseSchema804.performUpgrade();
                    updatedSchemaVersion = DatabaseSchemaVersion.getLatestVersion().getValue();
                    break;
                // Any version outside these cases leaves updatedSchemaVersion at 0, so no version
                // is written.
                default:
                    // no upgrade required.
                    break;
            }
            upgradeFailed = false;
        } catch (OfflineObjectsException e) {
            SyncLogger.getSharedInstance().logError(TAG, "exception occured while upgarding the db " + e);
            // Wraps the step's failure as code 2009, keeping its message and its cause.
            throw new OfflineObjectsException(2009, "OfflineObjectsError", String.format("%s: %s", "An error occurred while upgrading database schema", e.getMessage()), e);
        } finally {
            // Runs on failure too: if the 802 step throws after the 801 step succeeded,
            // Version_Default's value is still stored before the error propagates. A failure to
            // store it then gives way to the upgrade error.
            if (updatedSchemaVersion != 0) {
                try {
                    updateDatabaseSchemaVersion(updatedSchemaVersion);
                    SyncLogger.getSharedInstance().logInfo("DatabaseUpgradeManager", "Upgrade Successful");
                } catch (OfflineObjectsException | RuntimeException e) {
                    // After a successful upgrade, the write failure becomes the method's own
                    // error.
                    if (!upgradeFailed) {
                        throw e;
                    }
                }
            }
        }
    }

	/**
	 * Retrieves current database schema version stored in
	 * [konysyncPROPERTIES] table.
	 * 
	 * @throws OfflineObjectsException
	 * 
	 * @return returns database schema version
	 */
    private static DatabaseSchemaVersion getDBSchemaVersion() throws OfflineObjectsException {
        SyncLogger.getSharedInstance().logDebug(TAG, "getting database schema version");

        DatabaseSchemaVersion dbSchemaVersion;

        // If the table doesnot exist, create the [konysyncPROPERTIES] table.
        SyncLogger.getSharedInstance().logDebug(TAG, "checking for existence of [konysyncPROPERTIES] table");

        // The table is checked first so that a missing table leads to creation rather than to a
        // failing SELECT.
        if (KSSyncDatabaseHelper.checkIfTableExists("[konysyncPROPERTIES]")) {
            SyncLogger.getSharedInstance().logDebug(TAG, "[konysyncPROPERTIES] table already exists");

            String[] parameters = {"dbschemaversion"};
            // Fetches the row whose key is dbschemaversion; its value column holds the version as
            // text.
            KNYSelectPreparedStatement preparedStatement = new KNYSelectPreparedStatement("SELECT * FROM [konysyncPROPERTIES] where key = ? ;", parameters);

            List results = KSSyncDatabaseHelper.executeSelectPreparedStatement(preparedStatement);

            // No row means no version was ever recorded, which is treated as Version_Default.
            if (results.size() == 0) {
                SyncLogger.getSharedInstance().logInfo(TAG, "no records to fetch from [konysyncPROPERTIES]");
                dbSchemaVersion = DatabaseSchemaVersion.Version_Default;
                return dbSchemaVersion;
            }
            try {
                // The stored text is parsed and used as an index into
                // DatabaseSchemaVersion.values(), so "2" selects the constant at position 2.
                // Non-numeric text, a missing value column or an index out of range throws a
                // RuntimeException, which is rethrown as code 2010.
                dbSchemaVersion = DatabaseSchemaVersion.values()[Integer
                        .parseInt(((HashMap) results.get(0)).get("value").toString())];
            } catch (RuntimeException e) {
                SyncLogger.getSharedInstance().logError("DatabaseUpgradeManager", "database schema upgrade failed");
                throw new OfflineObjectsException(2010,
                        "OfflineObjectsError", String.format("%s: %s", "Invalid database schema version found, cannot upgrade the database schema", e.getMessage()), e);
            }
        } else { // [konysyncPROPERTIES] table doesn't exist, so just create
            SyncLogger.getSharedInstance().logInfo(TAG, "[konysyncPROPERTIES] table doesn't exist, so creating");

            dbSchemaVersion = DatabaseSchemaVersion.Version_Default;

            // IF NOT EXISTS keeps this from failing if the table appeared after the check; key is
            // the primary key, so each property has at most one row.
            KSSyncDatabaseHelper.executeQuery("CREATE TABLE IF NOT EXISTS [konysyncPROPERTIES] ( key TEXT PRIMARY KEY, value TEXT  ) ");

        }

        SyncLogger.getSharedInstance().logInfo(TAG, "returning dbschemaversion value as " + dbSchemaVersion);

        return dbSchemaVersion;
    }

	/**
	 * Updates the database schema version into [konysyncPROPERTIES] table..
	 * 
	 * @throws OfflineObjectsException
	 */
    private static void updateDatabaseSchemaVersion(int newVersion) throws OfflineObjectsException {
        SyncLogger.getSharedInstance().logInfo(TAG, "updating database schema upgrade version into [konysyncPROPERTIES] table");

        // The query text comes from KSQueryGenerator; this method only logs it and runs it, and a
        // failure propagates to performUpgrade's finally block.
        String dbVersionUpdateQuery = KSQueryGenerator.getDatabaseSchemaVersionUpdateQuery(newVersion);
        SyncLogger.getSharedInstance().logDebug(TAG, "dataabse schema version update query is " + dbVersionUpdateQuery);
        KSSyncDatabaseHelper.executeQuery(dbVersionUpdateQuery);
    }
}
