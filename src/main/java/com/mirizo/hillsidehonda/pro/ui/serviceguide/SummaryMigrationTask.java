package com.mirizo.hillsidehonda.pro.ui.serviceguide;

/** The retry dialog's Retry: the same check and send again. */
final class SummaryMigrationTask extends SummaryTask {
    SummaryMigrationTask(ScheduleServiceGuideSummary summary) {
        super(summary);
    }
}
