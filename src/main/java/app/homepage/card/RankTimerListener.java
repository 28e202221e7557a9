/*
 * Holds what a countdown tick needs: the WorldLastRankCard that made it, the minute and second
 * TextViews it writes to, and the RegionResponse being counted down. WorldLastRankCard installs a
 * new one each time it binds.
 */
package app.homepage.card;

import android.widget.TextView;

import app.world.country.data.RegionResponse;
import app.world.flip.CountdownHolder;

public class RankTimerListener implements CountdownHolder.TickListener
{
	public final WorldLastRankCard owner;
	
	public final TextView minuteText;
	
	public final TextView secondText;
	
	public final RegionResponse rank;
	
	public RankTimerListener(WorldLastRankCard owner, TextView minuteText, TextView secondText, RegionResponse rank)
	{
		this.owner = owner;
		this.minuteText = minuteText;
		this.secondText = secondText;
		this.rank = rank;
	}
}
