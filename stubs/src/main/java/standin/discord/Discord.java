/*
 * Stand-in for the Discord client and its game SDK, which cannot be had here. The rich presence the
 * mod hands it is printed on standard output, as "[discord] state / details / party", instead of
 * being shown on the player's Discord profile.
 */
package standin.discord;

public final class Discord {
    private Discord() {
    }

    public static void updateActivity(String state, String details, int partySize, int partyMax) {
        System.out.println("[discord] " + state + " / " + details + " / " + partySize + "/" + partyMax);
    }
}
