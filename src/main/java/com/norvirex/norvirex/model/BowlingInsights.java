package com.norvirex.norvirex.model;

import java.util.ArrayList;
import java.util.List;

/** A player's bowling insights (insights/player-bowling). */
public class BowlingInsights {
    private List<TitleValueModel> bowling;
    private List<LastMatch> lastMatches;
    private BowlingInsightsStatements bowlingInsightsStatements;
    private InningsGraphData<PlayerOverRunsGraph> bowlingPositionGraphData;
    private BatsmanHandGraphData<List<OutTypeGraph>> playerTypeOfWicketGraphData;
    private InningsGraphData<WicketMatchInfoGraph> wicketMatchInfoGraphData;
    private BatsmanHandGraphData<TypeOfRunsGraphModel> typesOfRunsGraphData;
    private ExtrasGraphData extrasGraphData;
    private InningsGraphData<PlayingPositionGraph> positionWiseWicketsData;
    private ArrayList<WagonWheelDataItem> wagonWheelData;
    private InsightsGraphConfig insightsGraphConfigKt;

    public List<TitleValueModel> getBowling() {
        return bowling;
    }

    public List<LastMatch> getLastMatches() {
        return lastMatches;
    }

    public BowlingInsightsStatements getBowlingInsightsStatements() {
        return bowlingInsightsStatements;
    }

    public InningsGraphData<PlayerOverRunsGraph> getBowlingPositionGraphData() {
        return bowlingPositionGraphData;
    }

    public BatsmanHandGraphData<List<OutTypeGraph>> getPlayerTypeOfWicketGraphData() {
        return playerTypeOfWicketGraphData;
    }

    public InningsGraphData<WicketMatchInfoGraph> getWicketMatchInfoGraphData() {
        return wicketMatchInfoGraphData;
    }

    public BatsmanHandGraphData<TypeOfRunsGraphModel> getTypesOfRunsGraphData() {
        return typesOfRunsGraphData;
    }

    public ExtrasGraphData getExtrasGraphData() {
        return extrasGraphData;
    }

    public InningsGraphData<PlayingPositionGraph> getPositionWiseWicketsData() {
        return positionWiseWicketsData;
    }

    public ArrayList<WagonWheelDataItem> getWagonWheelData() {
        return wagonWheelData;
    }

    public InsightsGraphConfig getInsightsGraphConfigKt() {
        return insightsGraphConfigKt;
    }
}
