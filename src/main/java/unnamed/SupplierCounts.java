/*
 * Plain holder for one company's supplier counts. Each value is stored and returned as a string
 * with no conversion or check, so a caller that needs a number must parse it and handle null or
 * non-numeric text itself.
 */
package unnamed;

/**
 * How many suppliers a company has in each link status, and how many it may know
 * (SuppliersYouMayKnow); campaignId is the company they were counted for.
 */
public class SupplierCounts {
    /**
     * Each count is text such as "3", and is null until its setter is called. campaignId names the
     * company the counts belong to.
     */
    public String campaignId, activeCount, pendingCount, rejectedCount, suspendedCount, onStopCount, youMayKnowCount;

    public String getCampaignId() {
        return this.campaignId;
    }

    public String getActiveCount() {
        return this.activeCount;
    }

    public String getPendingCount() {
        return this.pendingCount;
    }

    public String getRejectedCount() {
        return this.rejectedCount;
    }

    public String getSuspendedCount() {
        return this.suspendedCount;
    }

    public String getOnStopCount() {
        return this.onStopCount;
    }

    public String getYouMayKnowCount() {
        return this.youMayKnowCount;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setActiveCount(String activeCount) {
        this.activeCount = activeCount;
    }

    public void setPendingCount(String pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void setRejectedCount(String rejectedCount) {
        this.rejectedCount = rejectedCount;
    }

    public void setSuspendedCount(String suspendedCount) {
        this.suspendedCount = suspendedCount;
    }

    public void setOnStopCount(String onStopCount) {
        this.onStopCount = onStopCount;
    }

    public void setYouMayKnowCount(String youMayKnowCount) {
        this.youMayKnowCount = youMayKnowCount;
    }
}
