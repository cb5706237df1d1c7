package app.event;

/**
 * Enum declaring a single constant and no fields or methods.
 */
public enum  RankingListType {
    RANKING_UPDATA_LIST,
}
