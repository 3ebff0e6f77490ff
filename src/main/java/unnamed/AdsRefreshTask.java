/*
 * Polls the owning AdsService's status URL and turns ads on only when the reply is "ON", ignoring
 * case. When tracking is on and the click count is a multiple of 12, it also pings pingUrl and
 * posts a click report. It writes the reply straight into the owner's shared statusResponse field.
 */
package unnamed;

import java.util.Hashtable;

final class AdsRefreshTask implements Runnable
{

    private final AdsService owner;
    private final String pingUrl;
    AdsRefreshTask(AdsService owner1,
    String url){
        owner=owner1;
        pingUrl=url;
    }

    public final void run()
    {
        // Handle Inner ActiveSuv.
        try {
            // Cleared first, so a failed or null reply leaves it null and ads end up disabled.
            owner.statusResponse = null;
            byte[] data = null;
            if((data =owner.sendRequest(owner.getStatusUrl(),null))!= null){
                owner.statusResponse = new String(data);
            }
            if(owner.statusResponse != null && owner.statusResponse.equalsIgnoreCase("ON")){
                owner.setAdsEnabled(true);
            }else{
                owner.setAdsEnabled(false);
            }

            // A click count of 24 sends the ping and report, while 25 skips them. A count of 0
            // also sends them.
            if(pingUrl != null && owner.isTrackingEnabled() && ((AdsService.getClickCount() % 12) == 0)){
                owner.sendRequest(pingUrl,null);
                // push Clickcount
                Hashtable clickMap = new Hashtable();
                clickMap.put("SMAppID", new StringBuffer().append("").append(owner.getAppId()).toString());
                clickMap.put("PlatformID", "3");
                clickMap.put("AdsNetworkID", owner.adsNetworkId);
                owner.sendRequest(owner.getClickReportUrl(), clickMap);
            }
        }catch (Exception e) {
            // Any failure is only printed, and ads may already have been switched by then.
            System.out.println(new StringBuffer().append(" Exception  in handleInnerActiveSuv = ").append(e).toString());
        }
    }
}
