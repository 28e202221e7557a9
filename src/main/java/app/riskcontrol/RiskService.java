/*
 * Empty type used for RiskControlManager.manager; RiskProfiler implements it.
 */
package app.riskcontrol;

public interface RiskService {
}
