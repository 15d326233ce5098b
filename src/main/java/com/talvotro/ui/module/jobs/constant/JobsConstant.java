/*
 * Maps integer job-category ids to JobCategory values, which both jobs adapters use for labels,
 * colours and icons. Ids 1 to 14 each map to their own category. 0 and any other number map to
 * ALL.
 */
package com.talvotro.ui.module.jobs.constant;

import com.talvotro.model.business.module.jobs.dto.JobCategory;

public class JobsConstant {
    public final static int ALL = 0;
    public final static int ACCOUNTING = 1;
    public final static int ADMIN = 2;
    public final static int BUSINESS = 3;
    /**
     * The numbering is what callers parse from keyword ids, so changing a value changes which
     * category those ids display.
     */
    public final static int IT = 4;
    public final static int MEDICAL = 5;
    public final static int SALES = 6;
    public final static int ENGINEERING = 7;
    public final static int ART = 8;
    public final static int TRAVEL = 9;
    public final static int MANUFACTURING = 10;
    public final static int EDUCATION = 11;
    public final static int FOOD = 12;
    public final static int MEDIA = 13;
    public final static int OTHER = 14;

    /**
     * For example getJobCategory(5) returns MEDICAL, while getJobCategory(15) or
     * getJobCategory(-1) returns ALL through the default branch. Case order inside the switch does
     * not matter, so MEDICAL being listed after TRAVEL has no effect.
     */
    public static JobCategory getJobCategory(int id)
    {
        // Every branch, including default, assigns the result, so this initial value is always
        // overwritten.
        JobCategory jobCategory = JobCategory.ALL;
        switch (id)
        {
            case ACCOUNTING:
                jobCategory = JobCategory.ACCOUNTING;
                break;
            case ADMIN:
                jobCategory = JobCategory.ADMIN;
                break;
            case BUSINESS:
                jobCategory = JobCategory.BUSINESS;
                break;
            case IT:
                jobCategory = JobCategory.IT;
                break;
            case SALES:
                jobCategory = JobCategory.SALES;
                break;
            case ENGINEERING:
                jobCategory = JobCategory.ENGINEERING;
                break;
            case ART:
                jobCategory = JobCategory.ART;
                break;
            case TRAVEL:
                jobCategory = JobCategory.TRAVEL;
                break;
            case MEDICAL:
                jobCategory = JobCategory.MEDICAL;
                break;
            case MANUFACTURING:
                jobCategory = JobCategory.MANUFACTURING;
                break;
            case EDUCATION:
                jobCategory = JobCategory.EDUCATION;
                break;
            case FOOD:
                jobCategory = JobCategory.FOOD;
                break;
            case MEDIA:
                jobCategory = JobCategory.MEDIA;
                break;
            case OTHER:
                jobCategory = JobCategory.OTHER;
                break;
            case ALL:
            default:
                jobCategory = JobCategory.ALL;
                break;
        }

        return jobCategory;
    }
}
