/*
 * Declares callbacks for the start and the end of a migration.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

public interface MigrationCallback {
    void onMigrationStarted();

    void onMigrationFinished();
}
