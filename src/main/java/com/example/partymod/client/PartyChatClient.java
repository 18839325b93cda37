/*
 * Holds one client-wide flag saying whether typed chat goes to the party; leaving a party turns it
 * off.
 */
package com.example.partymod.client;

public class PartyChatClient {
    private static boolean groupChatEnabled = false;

    public static boolean isGroupChat() { return groupChatEnabled; }
    public static void switchToGroupChat() { groupChatEnabled = true; }
    public static void switchToGlobalChat() { groupChatEnabled = false; }
    public static void onPartyLeft() { groupChatEnabled = false; }
}
