package ads.preload.report.model;

/**
 * Details of a shown or rewarded ad, handed with show and reward reports.
 */
public class AdDetail {
}
