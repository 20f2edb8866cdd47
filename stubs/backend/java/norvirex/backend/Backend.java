/*
 * The stand-in for the app's backend, which can't be had. It serves every call in
 * com.norvirex.norvirex.api.ApiClient from data it keeps in memory: users with their OTPs, PINs,
 * access tokens and profiles, and the metadata in /data.json on the class path. Nothing is stored
 * between runs.
 *
 * Envelope (both sides): success is HTTP 200 with
 *   {"status": true, "data": ..., "access_token": ..., "message": ..., "page": {...}}
 * where only status and data are always present; an error is HTTP 4xx with
 *   {"status": false, "error": {"code": int, "message": string}}.
 * The device id comes in the Device-Id header and the access token in the Access-Token header.
 */
package norvirex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * An HTTP server on the JDK's built-in HttpServer: one context sends every path to handle, which
 * picks a handler method by exact path. Every piece of state lives in this object's fields: the
 * users, their tokens, and data files read lazily and then changed in place. Each test or run that
 * calls start gets a fresh, independent backend.
 */
public class Backend {

    /**
     * The server bound in start. port() and url() read its real address, which matters when start
     * was given port 0; stop() shuts it down.
     */
    private final HttpServer server;
    /**
     * The parsed /data.json object, read once in start. metadata() pages its arrays, and cityNames
     * looks up its "cities" array to turn city ids into names.
     */
    private final JsonObject metadata;
    /**
     * Source of the five-digit verification codes made by otpData and by the team player send-otp
     * route.
     */
    private final SecureRandom random = new SecureRandom();
    /** Users by country code and mobile, e.g. "+91 9876543210". */
    private final Map<String, User> users = new HashMap<>();
    /** Access tokens to their users. */
    private final Map<String, User> tokens = new HashMap<>();
    /**
     * The lower bound for the next new user id. newUserId raises it above every id it finds in the
     * stored data, then sets it one past the id it hands out.
     */
    private int nextUserId = 1;

    /**
     * User has no equals or hashCode of its own, so every map keyed by User (favourites, likes,
     * bookmarks, history) matches by identity. That works because users holds exactly one instance
     * per number and tokens point at that same instance.
     */
    private static class User {
        /**
         * The profile that goes back to the app: user_id, name, mobile, country_code, city_id,
         * profile_photo, is_pro and is_valid_device. updateProfile, push-token, app-version and
         * the market routes add further members to it.
         */
        final JsonObject json = new JsonObject();
        /**
         * The last code issued by otpData. verifyOtp sets it to null once it has been used, so a
         * code works for one sign-in only; a resend replaces it.
         */
        String otp;
        /**
         * Null until /user/set-pin. otpData reports is_pin from whether it is set, and
         * signinWithPin refuses with 401 while it is null.
         */
        String pin;
    }

    /** Thrown by a handler to answer with an error envelope. */
    private static class ApiError extends Exception {
        /**
         * The HTTP status handle sends, which can differ from code, the number written inside the
         * error envelope.
         */
        final int status;
        // The code in the error envelope: the HTTP status, or an app error code (such as 23010) sent with it.
        final int code;

        /**
         * Uses the HTTP status as the envelope code too: for example ApiError(404, msg) gives
         * status 404 and code 404.
         */
        ApiError(int status, String message) {
            this(status, status, message);
        }

        /**
         * For app-specific codes: the tournament rounds route sends HTTP 404 carrying code 23010.
         */
        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /**
     * Private because only start builds a Backend: it loads /data.json and binds the server first.
     */
    private Backend(HttpServer server, JsonObject metadata) {
        this.server = server;
        this.metadata = metadata;
    }

    /** A JSON data file of the backend's, from the class path. */
    private static JsonElement resource(String name) throws ApiError {
        // The leading slash in names such as "/search.json" makes getResourceAsStream resolve from
        // the root of the class path, not from this class's package.
        InputStream in = Backend.class.getResourceAsStream(name);
        // A missing data file becomes a 500 error envelope for this one request, not a crash.
        // /data.json is the exception: start checks it itself and fails at startup.
        if (in == null) {
            throw new ApiError(500, name + " is not on the class path");
        }
        // The reader is closed by try-with-resources. UTF-8 is forced so names in the data files
        // decode the same on every platform.
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // Malformed JSON makes Gson throw a JsonParseException, which is a RuntimeException.
            // It escapes this method and handle answers it with a 400.
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new ApiError(500, name + " can't be read: " + e.getMessage());
        }
    }

    /** The backend's data files, each read once and then kept (and changed) in memory. */
    private final Map<String, JsonElement> stored = new HashMap<>();

    /**
     * Memoizes each data file. Every call returns the same JsonElement instance, so handlers that
     * add to or remove from it (createTeam, answerQuizPoll, perTournament and others) change what
     * later requests see. The lazily cached fields such as liveMatch and groundsData read their
     * files through resource and keep copies of their own, separate from this map.
     */
    private JsonElement stored(String name) throws ApiError {
        if (!stored.containsKey(name)) {
            stored.put(name, resource(name));
        }
        return stored.get(name);
    }

    /**
     * Starts serving on 127.0.0.1 and the given port (0 picks a free one).
     */
    public static Backend start(int port) throws IOException {
        JsonObject metadata;
        // /data.json is the one file needed before serving starts. Without it start throws
        // IOException, so no server is left half set up.
        InputStream in = Backend.class.getResourceAsStream("/data.json");
        if (in == null) {
            throw new IOException("/data.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            metadata = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Binds only the loopback address, so nothing outside this machine can connect. A backlog
        // of 0 asks the JDK for its default queue length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Backend backend = new Backend(server, metadata);
        // A single root context receives every request path; handle does all the routing itself.
        // No executor is set, so the JDK's default runs exchanges on the server's own dispatcher
        // thread.
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    /**
     * The port actually bound. With start(0) the system chooses it, and this is the only way to
     * learn which one it chose.
     */
    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The base URL for ApiClient.create, with its trailing slash.
     */
    public String url() {
        // Always loopback plus the live port, ending in "/" so relative endpoint paths can be
        // appended to it directly.
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges that are still in progress.
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        // Uses the first argument as the port when there is one, else 8080. A non-numeric argument
        // makes Integer.parseInt throw, and main ends with that exception.
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        // Prints the base URL so a caller can point the app at this instance.
        System.out.println(backend.url());
    }

    // Requests are handled one at a time on the server's dispatcher thread, so the maps need no
    // locking.
    private void handle(HttpExchange exchange) throws IOException {
        // Set on every path through the try below: by a handler on success, or by one of the catch
        // blocks.
        JsonObject reply;
        // Stays 200 for every success. Only the catch blocks below change it.
        int status = 200;
        try {
            // The body is read before routing, on every request including GETs. readBody also
            // keeps the raw bytes as an exchange attribute, because view-click and media upload
            // need the unparsed body.
            JsonObject body = readBody(exchange);
            // Null when the header is absent. Handlers that need a user call userOf and answer
            // 401; the guest-friendly ones treat null as nobody signed in. The JDK's Headers look
            // names up without regard to case.
            String token = exchange.getRequestHeaders().getFirst("Access-Token");
            // Matches the decoded path exactly, with no query string. A trailing slash or any
            // other spelling falls through to the 404 default.
            switch (exchange.getRequestURI().getPath()) {
                case "/user/signin":
                    reply = signin(body);
                    break;
                case "/user/signin-accountkit":
                    // These two sign-in routes always refuse with 400. Nothing here could check
                    // the credentials they carry.
                    throw new ApiError(400, "Account Kit sign-in is not available: its tokens can't be verified here");
                case "/user/signin-truecaller":
                    throw new ApiError(400, "Truecaller sign-in is not available: its profiles can't be verified here");
                case "/user/verify-otp":
                    reply = verifyOtp(body);
                    break;
                case "/user/resend-otp":
                    reply = resendOtp(body);
                    break;
                case "/user/signin-pin":
                    reply = signinWithPin(body);
                    break;
                case "/user/set-pin":
                    reply = setPin(token, body);
                    break;
                case "/user/signout":
                    reply = signOut(token);
                    break;
                case "/user/update-profile":
                    reply = updateProfile(token, body);
                    break;
                case "/metadata":
                    // Query strings are parsed only inside the cases that use them; the map each
                    // handler gets holds decoded name-value pairs.
                    reply = metadata(query(exchange));
                    break;
                case "/offer/coupon-details":
                    reply = couponDetails(token, query(exchange));
                    break;
                case "/offer/update-coupon-details":
                    reply = updateCouponDetails(token, query(exchange));
                    break;
                case "/player/teams":
                    reply = playerTeams(query(exchange));
                    break;
                case "/team/players":
                    reply = teamPlayers(query(exchange));
                    break;
                case "/insights/team-filter":
                case "/insights/team-profile":
                    // Related paths share one handler, which switches on the path again. The same
                    // pattern is used for the live insights, the rosters, the home screen and the
                    // market groups below.
                    reply = teamInsights(exchange.getRequestURI().getPath(), token, query(exchange));
                    break;
                case "/tournament/set-favourite":
                    reply = setTournamentFavourite(token, body);
                    break;
                case "/insights/player-bowling":
                    reply = playerBowlingInsights(token, query(exchange));
                    break;
                case "/insights/past-match/batting":
                    reply = pastMatchBatting(token, query(exchange));
                    break;
                case "/insights/past-match/bowling":
                    reply = pastMatchBowling(token, query(exchange));
                    break;
                case "/insights/live/match-detail":
                case "/insights/live/suggested-batting-order":
                case "/insights/live/suggested-bowling-order":
                case "/insights/live/actual-batting-order":
                case "/insights/live/target-score":
                case "/insights/live/top-batsmen":
                case "/insights/live/top-bowlers":
                case "/insights/live/wicket-taking-bowlers":
                case "/insights/live/attacking-batsmen":
                case "/insights/live/manageable-bowlers":
                case "/insights/live/fighting-total":
                case "/insights/live/over-comparison":
                case "/insights/live/player":
                    reply = liveInsights(exchange.getRequestURI().getPath(), token, query(exchange));
                    break;
                case "/insights/history":
                    reply = insightsHistory(token, query(exchange));
                    break;
                case "/insights/player-face-off":
                case "/insights/compare-teams":
                case "/team/arrange-match-teams":
                    reply = insightsPickers(exchange.getRequestURI().getPath(), token, query(exchange));
                    break;
                case "/insights/tournament-grounds":
                    reply = tournamentGrounds(token, query(exchange));
                    break;
                case "/ground/detail":
                    reply = groundDetail(query(exchange));
                    break;
                case "/ground/matches":
                    reply = groundMatches(query(exchange));
                    break;
                case "/services/contact-log":
                    reply = servicesContactLog(token, body);
                    break;
                case "/rating/info":
                    reply = ratingInfo(token, query(exchange));
                    break;
                case "/rating/reviews":
                    reply = ratingReviews(query(exchange));
                    break;
                case "/rating/add":
                    reply = addRating(token, body);
                    break;
                case "/rating/delete":
                    reply = deleteRating(token, query(exchange));
                    break;
                case "/search/global":
                    reply = globalSearch(token, query(exchange));
                    break;
                case "/player/profile":
                    reply = playerProfile(query(exchange));
                    break;
                case "/notification/association-settings":
                case "/notification/settings":
                    reply = notificationSettings(token, query(exchange));
                    break;
                case "/notification/update-association-settings":
                case "/notification/update-settings":
                    reply = updateNotificationSettings(token, body);
                    break;
                case "/tournament/by-scorer":
                    reply = tournamentsByScorer(token);
                    break;
                case "/tournament/detail":
                case "/tournament/add-team":
                case "/tournament/officials":
                case "/tournament/add-official":
                    reply = scoredTournament(exchange.getRequestURI().getPath(), token, query(exchange));
                    break;
                case "/team/add-players":
                case "/team/add-player-secure":
                case "/team/update":
                case "/team/player/send-otp":
                case "/team/player/verify-otp":
                case "/team/remove-player":
                case "/team/update-players":
                case "/team/leave":
                case "/team/delete":
                case "/team/playing-squad/add":
                case "/team/playing-squad/remove":
                case "/contact-us":
                    reply = teamRoster(exchange.getRequestURI().getPath(), token, body, query(exchange));
                    break;
                case "/player/check-exist":
                case "/player/create":
                case "/user/create":
                    reply = playerByMobile(exchange.getRequestURI().getPath(), token, body);
                    break;
                case "/team/create":
                    reply = createTeam(token, query(exchange));
                    break;
                case "/team/my-teams":
                    reply = myTeams(token, query(exchange));
                    break;
                case "/team/challenge-teams":
                case "/team/challenge":
                case "/team/challenges":
                    reply = challenges(exchange.getRequestURI().getPath(), token, query(exchange));
                    break;
                case "/quiz/list":
                    reply = quizPollList(token, query(exchange));
                    break;
                case "/quiz/detail":
                    // Evaluated left to right: a missing survey_id gives 400 and an unknown id
                    // gives 404, and only then does userOf demand a token (401). So the detail
                    // needs a signed-in user, who is passed on so the answers show as theirs.
                    reply = success(survey(quizPoll(requiredInt(query(exchange), "survey_id")), userOf(token)), null);
                    break;
                case "/quiz/answer":
                    reply = answerQuizPoll(token, body);
                    break;
                case "/contacts/check-upload":
                    reply = checkUploadedContacts(token);
                    break;
                case "/contacts/remove":
                    reply = removeUploadedContacts(token);
                    break;
                case "/contacts/upload":
                    reply = uploadContacts(token, body);
                    break;
                case "/contacts/list":
                    reply = uploadedContacts(token, query(exchange));
                    break;
                case "/player/endorse":
                    reply = endorsePlayer(token, body);
                    break;
                case "/player/awards":
                    reply = playerAwards(token, query(exchange));
                    break;
                case "/newsfeed":
                case "/newsfeed/new":
                case "/newsfeed/like":
                case "/newsfeed/likes":
                case "/newsfeed/view-click":
                case "/newsfeed/sponsored-view-click":
                case "/news/detail":
                case "/player/follow":
                case "/notification/count":
                case "/notification/list":
                case "/notification/remove":
                case "/player/progress":
                case "/match/type":
                case "/match/scoreboard":
                case "/match/remove-official":
                case "/user/side-menu":
                case "/user/push-token":
                case "/user/app-version":
                case "/badges/newly":
                case "/badges/newly-view":
                case "/badges/detail":
                case "/media/upload":
                    // The exchange itself is passed only to home, because view-click and media
                    // upload read the raw body attribute and media upload reads the port.
                    reply = home(exchange.getRequestURI().getPath(), token, body, query(exchange), exchange);
                    break;
                case "/ground/list":
                case "/ecosystem/sort-by":
                case "/tournament-organizer/list":
                case "/academy/my":
                case "/academy/remove":
                case "/academy/detail":
                case "/academy/add":
                case "/academy/update":
                case "/association/batches":
                case "/association/batch-players":
                    reply = booking(exchange.getRequestURI().getPath(), token, body, query(exchange));
                    break;
                case "/tournament/my":
                case "/tournament/list":
                case "/tournament/favourite":
                case "/association/list":
                case "/tournament/association":
                case "/tournament/heroes":
                case "/tournament/media":
                case "/match/delete-media":
                case "/tournament/rounds":
                case "/tournament/add-round":
                case "/tournament/teams":
                case "/tournament/add-group":
                    reply = tournaments(exchange.getRequestURI().getPath(), token, body, query(exchange));
                    break;
                case "/looking-for/feed":
                case "/looking-for/filter-data":
                case "/looking-for/types":
                case "/looking-for/type-by-id":
                case "/looking-for/add":
                case "/looking-for/update":
                case "/looking-for/my-posts":
                case "/looking-for/relevant":
                    reply = lookingFor(exchange.getRequestURI().getPath(), token, body, query(exchange));
                    break;
                case "/market-place/feed":
                case "/market-place/filter-data":
                case "/market-place/like":
                case "/market-place/bookmark":
                case "/market-place/view-click":
                case "/market-place/detail":
                case "/market-place/plans":
                    reply = market(exchange.getRequestURI().getPath(), token, body, query(exchange));
                    break;
                case "/market-place/my-posts":
                case "/market-place/seller-active-posts":
                case "/market-place/saved-posts":
                    reply = marketPostLists(exchange.getRequestURI().getPath(), token, query(exchange));
                    break;
                case "/market-place/add":
                case "/market-place/update":
                case "/market-place/remove":
                case "/market-place/sold":
                case "/market-place/copy":
                    reply = marketAdChanges(exchange.getRequestURI().getPath(), token, body, query(exchange));
                    break;
                case "/market-place/add-payment":
                case "/market-place/update-payment":
                case "/market-place/activate":
                case "/market-place/check-seller-payment":
                    reply = marketPayments(exchange.getRequestURI().getPath(), token, body, query(exchange));
                    break;
                case "/insights/pricing-plans":
                case "/insights/update-payment":
                case "/insights/payment-details":
                case "/insights/remove-device":
                    reply = payments(exchange.getRequestURI().getPath(), token, body, query(exchange));
                    break;
                case "/tournament-organizer/detail":
                case "/tournament-organizer/update":
                    reply = organizer(exchange.getRequestURI().getPath(), token, body, query(exchange));
                    break;
                case "/match/report-fake":
                case "/user/pro-survey":
                    reply = feedback(exchange.getRequestURI().getPath(), token, body);
                    break;
                case "/insights/whats-included":
                case "/insights/faqs":
                case "/insights/add-payment":
                case "/insights/apply-promo-code":
                case "/insights/orders":
                    reply = matchPurchase(exchange.getRequestURI().getPath(), token, body, query(exchange));
                    break;
                case "/user/refer-earn":
                case "/premium/features":
                case "/premium/feature":
                case "/team/leaderboard":
                case "/player/stats":
                case "/player/follows":
                case "/tournament/standings":
                case "/team/members":
                    reply = profileScreens(exchange.getRequestURI().getPath(), token, query(exchange));
                    break;
                default:
                    // Any path not listed above gets a 404 envelope that names the path.
                    throw new ApiError(404, "No such endpoint: " + exchange.getRequestURI().getPath());
            }
        } catch (ApiError e) {
            // A handler's own error: its HTTP status, and its code and message in the envelope.
            status = e.status;
            reply = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = error(400, "Bad request: " + e.getMessage());
        }
        // Encoded once, so the Content-Length sent below is the exact byte count and not the
        // character count.
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length must be known before any body byte is written. The reply always holds at
        // least the status member, so it is never empty.
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the response stream completes the exchange for the client.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The first sign-in with a number creates its user. Every sign-in, first or not, issues a
     * fresh code. An existing user keeps their profile, PIN and tokens.
     */
    private JsonObject signin(JsonObject body) throws ApiError {
        String countryCode = required(body, "country_code");
        String mobile = required(body, "mobile");
        // The same key shape as findUser and playerByMobile use, so all three find the same user.
        String key = countryCode + " " + mobile;
        User user = users.get(key);
        if (user == null) {
            user = new User();
            // The id matches a teams.json player with the same mobile, so the new user takes over
            // that player's history. The country code is not part of that match.
            user.json.addProperty("user_id", userIdFor(mobile));
            // The empty name is what makes otpData report is_new true until the profile is filled
            // in.
            user.json.addProperty("name", "");
            user.json.addProperty("mobile", mobile);
            user.json.addProperty("country_code", countryCode);
            user.json.addProperty("city_id", 0);
            user.json.addProperty("profile_photo", "");
            user.json.addProperty("is_pro", 0);
            user.json.addProperty("is_valid_device", 0);
            users.put(key, user);
        }
        // The reply holds no token. The app must go on to verify-otp or signin-pin to get one.
        return success(otpData(user), null);
    }

    /** A user's id is their player id: a stored player's (teams.json's players, by mobile), or a new one. */
    private int userIdFor(String mobile) throws ApiError {
        // Compares mobile only, not country code, and the first player in file order wins.
        for (JsonElement player : teamsData().getAsJsonArray("players")) {
            if (player.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return player.getAsJsonObject().get("player_id").getAsInt();
            }
        }
        // No stored player has this number, so a fresh id is made that collides with none of them.
        return newUserId();
    }

    /**
     * The id for a new user (a user's id is their player id): one that no stored player, team member
     * (of the stored teams, their members and the live match's sides) or earlier user has.
     */
    private int newUserId() throws ApiError {
        // The result is the maximum of nextUserId and one more than every id found. For example,
        // with nextUserId 1 and a highest stored player id of 57, it returns 58 and leaves
        // nextUserId at 59.
        int id = nextUserId;
        List<JsonElement> players = new ArrayList<>();
        // The scan runs on every call, so players added to search.json at runtime (by createTeam
        // or player/create) also push the next id above theirs.
        searchData().getAsJsonArray("players").forEach(players::add);
        teamsData().getAsJsonArray("players").forEach(players::add);
        for (String side : new String[]{"team_a", "team_b"}) {
            // Goes through stored(), so this reads the map's copy of live-match.json, not the one
            // liveMatch() caches.
            stored("/live-match.json").getAsJsonObject().getAsJsonObject(side).getAsJsonArray("players").forEach(players::add);
        }
        for (JsonElement player : players) {
            id = Math.max(id, player.getAsJsonObject().get("player_id").getAsInt() + 1);
        }
        // A team's player_ids may name ids that have no player row, so they are checked
        // separately.
        for (JsonElement team : searchData().getAsJsonArray("teams")) {
            for (JsonElement member : team.getAsJsonObject().getAsJsonArray("player_ids")) {
                id = Math.max(id, member.getAsInt() + 1);
            }
        }
        // The stored value is one more than the returned id, so the next call cannot hand out the
        // same id even when no new player row was added.
        nextUserId = id + 1;
        return id;
    }

    private JsonObject resendOtp(JsonObject body) throws ApiError {
        // Replaces the user's code, so a code sent before the resend no longer verifies. An
        // unknown number gives 404.
        return success(otpData(findUser(body)), null);
    }

    /** Makes a new OTP for the user and answers the sign-in data that carries it in its message. */
    private JsonObject otpData(User user) {
        // 10000 plus a value below 90000 gives 10000 to 99999, so the code always has five digits.
        user.otp = String.valueOf(10000 + random.nextInt(90000));
        JsonObject data = new JsonObject();
        // True while the name is the empty string set at sign-up. A profile update with a name
        // makes it false from the next sign-in on.
        data.addProperty("is_new", user.json.get("name").getAsString().isEmpty());
        data.addProperty("is_pin", user.pin != null);
        data.addProperty("is_refer_and_earn_start", 0);
        // The code travels back inside the reply's message. Nothing here sends a text message.
        data.addProperty("message", "Your NorviRex verification code is " + user.otp);
        return data;
    }

    private JsonObject verifyOtp(JsonObject body) throws ApiError {
        // findUser runs first: an unknown number gives 404, and a missing otp then gives 400,
        // before any comparison.
        User user = findUser(body);
        String otp = required(body, "otp");
        // A null code means none is pending, either never issued or already used. Both cases
        // answer 401, like a wrong code.
        if (user.otp == null || !user.otp.equals(otp)) {
            throw new ApiError(401, "The verification code is wrong");
        }
        // Clearing it makes the code single-use: a replay of the same verify request now fails.
        user.otp = null;
        return signedIn(user);
    }

    private JsonObject signinWithPin(JsonObject body) throws ApiError {
        User user = findUser(body);
        String pin = required(body, "pin");
        // The two 401s carry different messages, so the app can tell "no PIN set" from "wrong
        // PIN".
        if (user.pin == null) {
            throw new ApiError(401, "No PIN is set for this number; sign in with the verification code");
        }
        if (!user.pin.equals(pin)) {
            throw new ApiError(401, "The PIN is wrong");
        }
        return signedIn(user);
    }

    /** Issues a new access token for the user; the data is the user. */
    private JsonObject signedIn(User user) {
        // Every sign-in adds a new random token. Earlier tokens of the same user stay valid until
        // each one is signed out.
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        // The data is a copy, so the members added to this reply never land in the stored profile.
        JsonObject reply = success(user.json.deepCopy(), null);
        reply.addProperty("access_token", token);
        return reply;
    }

    private JsonObject setPin(String token, JsonObject body) throws ApiError {
        User user = userOf(token);
        // required only checks that the pin is present and not empty. Any such string becomes the
        // PIN and replaces an earlier one.
        user.pin = required(body, "pin");
        JsonObject data = new JsonObject();
        data.addProperty("message", "Your PIN is set. Use it to sign in next time.");
        return success(data, "Your PIN is set");
    }

    private JsonObject signOut(String token) throws ApiError {
        // Called only for its check: an unknown or missing token gives 401 instead of a silent
        // success.
        userOf(token);
        // Removes only this token. Other sessions of the same user keep working.
        tokens.remove(token);
        return success(new JsonObject(), "Signed out");
    }

    /** Stores every posted field on the user, except user_id: the user is the token's. */
    private JsonObject updateProfile(String token, JsonObject body) throws ApiError {
        User user = userOf(token);
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            // user_id is skipped, which keeps the link between a user and their player id fixed.
            if (field.getKey().equals("user_id")) {
                continue;
            }
            if (field.getKey().equals("city_id")) {
                // city_id is stored as a number whether it was posted as 12 or "12". A non-numeric
                // value makes getAsInt throw, and handle answers 400.
                user.json.addProperty("city_id", field.getValue().getAsInt());
            } else {
                // Every other member is stored exactly as posted, with its JSON type, including
                // members the app never reads back.
                user.json.add(field.getKey(), field.getValue());
            }
        }
        return success(user.json.deepCopy(), "Profile updated");
    }

    /**
     * Page n (from 1) holds the n-th slice of limit items of every array in data.json.
     */
    private JsonObject metadata(Map<String, String> query) {
        // Page and limit come from the query, with defaults 1 and 2000. A non-numeric value makes
        // the parse throw, and handle answers 400.
        long page = query.containsKey("page") ? Long.parseLong(query.get("page")) : 1;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 2000;
        // The start index of the page in every array. For example, page 3 with limit 100 starts at
        // 200 and takes items 200 to 299 of each array.
        long from = (page - 1) * limit;
        boolean hasNextPage = false;
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : metadata.entrySet()) {
            // Members of data.json that are not arrays are left out of the reply's data entirely.
            if (!entry.getValue().isJsonArray()) {
                continue;
            }
            JsonArray all = entry.getValue().getAsJsonArray();
            JsonArray slice = new JsonArray();
            // Stops at the shorter of the array's end and the page's end, so a short array gives a
            // short or empty slice and no error.
            for (long i = from; i < Math.min(all.size(), from + limit); i++) {
                slice.add(all.get((int) i));
            }
            data.add(entry.getKey(), slice);
            // The page has a successor when any one array still has items beyond it, even if the
            // others have run out.
            hasNextPage |= all.size() > from + limit;
        }
        long now = System.currentTimeMillis();
        JsonObject pageJson = new JsonObject();
        pageJson.addProperty("has_next_page", hasNextPage);
        // Always page + 1, even on the last page; has_next_page is what tells the client whether
        // to ask for it.
        pageJson.addProperty("next_page", page + 1);
        pageJson.addProperty("datetime", now);
        pageJson.addProperty("serverdatetime", now);
        JsonObject reply = success(data, null);
        reply.add("page", pageJson);
        return reply;
    }

    private User findUser(JsonObject body) throws ApiError {
        // The same country_code + " " + mobile key that signin used. Either member missing gives
        // 400 through required.
        User user = users.get(required(body, "country_code") + " " + required(body, "mobile"));
        if (user == null) {
            throw new ApiError(404, "No user has this number; sign in first");
        }
        return user;
    }

    private User userOf(String token) throws ApiError {
        // A null token skips the map lookup. Both a null token and an unknown one end in the same
        // 401.
        User user = token == null ? null : tokens.get(token);
        if (user == null) {
            throw new ApiError(401, "The access token is missing or no longer valid");
        }
        return user;
    }

    private static String required(JsonObject body, String name) throws ApiError {
        JsonElement value = body.get(name);
        // A JSON null and an empty string count as missing, just like an absent member.
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
            throw new ApiError(400, name + " is required");
        }
        // getAsString also accepts a JSON number, so 5 and "5" both come back as "5". An object
        // value throws, and handle answers that with 400.
        return value.getAsString();
    }

    private static JsonObject success(JsonElement data, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.add("data", data);
        // The message member appears only when one is given; status and data are always present.
        if (message != null) {
            reply.addProperty("message", message);
        }
        return reply;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", false);
        reply.add("error", error);
        return reply;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        // Read in full before anything else, because the stream can be read only once and two
        // routes need the raw bytes.
        byte[] raw = exchange.getRequestBody().readAllBytes();
        // view-click and media upload read this attribute back: view-click parses it again and
        // media upload stores it.
        exchange.setAttribute("raw_body", raw);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        // A multipart body is never parsed as JSON, so its handlers see an empty object and take
        // what they need from the raw bytes.
        String text = contentType != null && contentType.startsWith("multipart/") ? "" : new String(raw, StandardCharsets.UTF_8);
        // A blank body becomes an empty object, so GETs and bodiless POSTs work. A body that is
        // JSON but not an object makes getAsJsonObject throw, inside handle's try, and the reply
        // is 400.
        return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            // Splits on the raw, undecoded text, so an encoded "&" inside a value does not split
            // the pair.
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // A pair needs a non-empty name before "=", so "flag" and "=x" are dropped. When a
                // name repeats, the last value wins.
                if (eq > 0) {
                    // URLDecoder turns "+" into a space and decodes %XX sequences as UTF-8.
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        // The map is mutable on purpose: the market feed and the post lists write a default limit
        // into it before paging.
        return query;
    }

    // Offers, player teams, team players and tournament favourites, from /search.json. Each user's
    // coupons are numbered (user_coupon_mapping_id) the first time the user opens them, and keep
    // their scratched flag; the tournaments a user follows are kept per user.

    private final Map<Integer, UserCoupon> userCoupons = new HashMap<>();
    /**
     * The tournament ids each user follows. setTournamentFavourite writes it; globalSearch,
     * feedItemFor and the tournament lists read it to fill is_favourite.
     */
    private final Map<User, Set<Integer>> favouriteTournaments = new HashMap<>();
    /**
     * Mapping ids start at 1 and are shared by all users and coupons. They are never reused.
     */
    private int nextUserCouponId = 1;

    /**
     * Links one user to one offer. The mapping id stored in userCoupons is what the redeem route
     * receives.
     */
    private static class UserCoupon {
        final User user;
        final int couponId;
        /**
         * Set by the redeem route and never cleared. couponDetails reports it as is_redeemed.
         */
        boolean used;

        UserCoupon(User user, int couponId) {
            this.user = user;
            this.couponId = couponId;
        }
    }

    private JsonObject searchData() throws ApiError {
        return stored("/search.json").getAsJsonObject();
    }

    /** The item of the named array in /search.json whose idName member is id, or null. */
    private JsonObject findById(String array, String idName, int id) throws ApiError {
        // Reads search.json through stored(), so it sees teams and players added at runtime.
        return findById(searchData().getAsJsonArray(array), idName, id);
    }

    /** The item of items whose idName member is id, or null. */
    private static JsonObject findById(JsonArray items, String idName, int id) {
        for (JsonElement item : items) {
            // The first match in array order wins. An item that lacks the idName member makes
            // getAsInt throw, and handle answers 400.
            if (item.getAsJsonObject().get(idName).getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The item of items whose idName member is id; where there is none, a 404 with the given message. */
    private static JsonObject requireById(JsonArray items, String idName, int id, String missing) throws ApiError {
        // Lets each caller choose its own 404 message.
        JsonObject item = findById(items, idName, id);
        if (item == null) {
            throw new ApiError(404, missing);
        }
        return item;
    }

    private static int requiredInt(Map<String, String> query, String name) throws ApiError {
        String value = query.get(name);
        // An absent or empty parameter gives 400 "... is required".
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, name + " is required");
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // Non-numeric input is reported by name with its own 400 message, instead of the
            // generic bad request text.
            throw new ApiError(400, name + " must be a number");
        }
    }

    private JsonObject couponDetails(String token, Map<String, String> query) throws ApiError {
        // The coupon screen needs a signed-in user because the mapping belongs to that user.
        User user = userOf(token);
        int couponId = requiredInt(query, "coupon_id");
        // The offer must exist in search.json's offers; otherwise 404, and no mapping is made.
        JsonObject offer = findById("offers", "coupon_id", couponId);
        if (offer == null) {
            throw new ApiError(404, "No offer has this id");
        }
        UserCoupon userCoupon = null;
        int userCouponId = 0;
        // Looks for an existing mapping of this user and coupon, so reopening the same offer shows
        // the same mapping id and its redeemed state.
        for (Map.Entry<Integer, UserCoupon> entry : userCoupons.entrySet()) {
            if (entry.getValue().user == user && entry.getValue().couponId == couponId) {
                userCouponId = entry.getKey();
                userCoupon = entry.getValue();
            }
        }
        // The first open takes the next id. For example, the first coupon any user opens gets 1,
        // and a second user opening the same offer gets 2.
        if (userCoupon == null) {
            userCouponId = nextUserCouponId++;
            userCoupon = new UserCoupon(user, couponId);
            userCoupons.put(userCouponId, userCoupon);
        }
        // A copy, so the extra members below are never added to the stored offer.
        JsonObject data = offer.deepCopy();
        data.addProperty("user_coupon_mapping_id", userCouponId);
        data.addProperty("is_redeemed", userCoupon.used ? 1 : 0);
        return success(data, null);
    }

    private JsonObject updateCouponDetails(String token, Map<String, String> query) throws ApiError {
        User user = userOf(token);
        // Looked up by the mapping id alone; the check below then ties it to the caller.
        UserCoupon userCoupon = userCoupons.get(requiredInt(query, "user_coupon_mapping_id"));
        // Another user's mapping gets the same 404 as an unknown id, so the reply does not reveal
        // whether the id exists.
        if (userCoupon == null || userCoupon.user != user) {
            throw new ApiError(404, "This user has no such coupon");
        }
        // Redeeming twice succeeds both times; the flag simply stays true.
        userCoupon.used = true;
        JsonObject data = new JsonObject();
        data.addProperty("coupon_id", userCoupon.couponId);
        data.addProperty("is_redeemed", 1);
        return success(data, "Coupon redeemed");
    }

    private JsonObject playerTeams(Map<String, String> query) throws ApiError {
        int playerId = requiredInt(query, "player_id");
        JsonArray teams = new JsonArray();
        // Scans every team's member ids. A player in three teams gets three rows, in file order.
        for (JsonElement team : searchData().getAsJsonArray("teams")) {
            for (JsonElement member : team.getAsJsonObject().getAsJsonArray("player_ids")) {
                if (member.getAsInt() == playerId) {
                    JsonObject copy = team.getAsJsonObject().deepCopy();
                    // The member list is an internal link, so it is stripped from the copies sent
                    // back.
                    copy.remove("player_ids");
                    teams.add(copy);
                }
            }
        }
        // A player in no team gets 404, not an empty list.
        if (teams.size() == 0) {
            throw new ApiError(404, "This player is in no team");
        }
        return success(teams, null);
    }

    private JsonObject teamPlayers(Map<String, String> query) throws ApiError {
        JsonObject team = findById("teams", "team_id", requiredInt(query, "team_id"));
        if (team == null) {
            throw new ApiError(404, "No team has this id");
        }
        // No limit means every player. A non-numeric limit makes the parse throw, and handle
        // answers 400.
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : Integer.MAX_VALUE;
        JsonArray players = new JsonArray();
        for (JsonElement member : team.getAsJsonArray("player_ids")) {
            // A member id with no row in search.json's players is skipped silently.
            JsonObject player = findById("players", "player_id", member.getAsInt());
            if (player != null && players.size() < limit) {
                // withNumber adds the player's number; withRoles then lays the skills, admin and
                // captain flags from /team/update-players over the copy.
                players.add(withRoles(team.get("team_id").getAsInt(), withNumber(player.deepCopy())));
            }
        }
        // A team whose members all lack player rows gets 404, like a team with no members.
        if (players.size() == 0) {
            throw new ApiError(404, "This team has no players");
        }
        return success(players, null);
    }

    private JsonObject setTournamentFavourite(String token, JsonObject body) throws ApiError {
        User user = userOf(token);
        // The values may arrive as numbers or as strings: required returns text and parseInt reads
        // it. Non-numeric text gives 400.
        int tournamentId = Integer.parseInt(required(body, "tournament_id"));
        int isFavourite = Integer.parseInt(required(body, "is_favourite"));
        // The tournament must exist in search.json's tournaments, or the request gets 404 and
        // nothing changes.
        if (findById("tournaments", "tournament_id", tournamentId) == null) {
            throw new ApiError(404, "No tournament has this id");
        }
        Set<Integer> followed = favouriteTournaments.computeIfAbsent(user, u -> new HashSet<>());
        // Exactly 1 follows; any other value unfollows. Because the ids sit in a set, a repeat has
        // no further effect.
        if (isFavourite == 1) {
            followed.add(tournamentId);
        } else {
            followed.remove(tournamentId);
        }
        JsonObject data = new JsonObject();
        data.addProperty("tournament_id", tournamentId);
        data.addProperty("is_favourite", isFavourite == 1 ? 1 : 0);
        data.addProperty("message", isFavourite == 1 ? "You follow this tournament now" : "You no longer follow this tournament");
        return success(data, null);
    }

    // Insights are a pro user's, or a match's for the user who bought that match (match id 0: none is bought).

    /** The insights each user was served, latest first: type (player, team, match), id and name. */
    private final Map<User, JsonArray> insightsHistory = new HashMap<>();

    /**
     * Keeps each item at most once per user, moved to the front on every view.
     */
    private void viewed(User user, String type, int id, String name) {
        JsonArray history = insightsHistory.computeIfAbsent(user, u -> new JsonArray());
        // Drops an earlier row with the same type and id before the new row is added.
        for (int i = 0; i < history.size(); i++) {
            JsonObject row = history.get(i).getAsJsonObject();
            if (row.get("type").getAsString().equals(type) && row.get("id").getAsInt() == id) {
                history.remove(i);
                break;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("id", id);
        row.addProperty("name", name);
        // The local date of the server when the view happens.
        row.addProperty("date", java.time.LocalDate.now().toString());
        // Rebuilt with the new row first. For example, a history of [team 3, player 7] followed by
        // a view of player 7 becomes [player 7, team 3].
        JsonArray latestFirst = new JsonArray();
        latestFirst.add(row);
        latestFirst.addAll(history);
        insightsHistory.put(user, latestFirst);
    }

    /**
     * The insights pickers (SelectPlayerActivity), from /search.json: the players to pick for a face-off (those of
     * the player's teams' opponents) or a comparison (every other player); the teams to compare a team with (every
     * other team), a page of "limit" at a time; and the user's own teams (/teams.json members) to arrange a match with.
     */
    private JsonObject insightsPickers(String path, String token, Map<String, String> query) throws ApiError {
        // All three pickers need a signed-in user. Arrange-match uses the user's number to find
        // their teams.
        User user = userOf(token);
        switch (path) {
            case "/insights/player-face-off": {
                // Match id 0 means no bought match counts, so only a pro user passes.
                requireInsights(user, 0);
                int playerId = requiredInt(query, "player_id");
                // Collects every member of every team the player is in, including the player
                // himself.
                Set<Integer> own = new HashSet<>();
                for (JsonElement team : searchData().getAsJsonArray("teams")) {
                    if (team.getAsJsonObject().getAsJsonArray("player_ids").contains(new com.google.gson.JsonPrimitive(playerId))) {
                        team.getAsJsonObject().getAsJsonArray("player_ids").forEach(id -> own.add(id.getAsInt()));
                    }
                }
                // With type "FaceOff" the player's teammates are excluded too. Any other type
                // lists everyone except the player.
                boolean faceOff = "FaceOff".equals(query.get("type"));
                JsonArray players = new JsonArray();
                for (JsonElement item : searchData().getAsJsonArray("players")) {
                    JsonObject player = item.getAsJsonObject();
                    int id = player.get("player_id").getAsInt();
                    // Example: if player 5 is in a team of {5, 6, 7}, a face-off for 5 lists
                    // neither 5, 6 nor 7, while a comparison leaves out only 5.
                    if (id != playerId && (!faceOff || !own.contains(id))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("player_id", id);
                        row.addProperty("player_name", player.get("name").getAsString());
                        row.addProperty("profile_photo", player.get("profile_photo").getAsString());
                        players.add(row);
                    }
                }
                return success(players, null);
            }
            case "/insights/compare-teams": {
                requireInsights(user, 0);
                int teamId = requiredInt(query, "team_id");
                java.util.List<JsonObject> teams = new java.util.ArrayList<>();
                for (JsonElement team : searchData().getAsJsonArray("teams")) {
                    // Every team except the one being compared; the member lists are stripped from
                    // the copies.
                    if (team.getAsJsonObject().get("team_id").getAsInt() != teamId) {
                        teams.add(without(team.getAsJsonObject(), "player_ids"));
                    }
                }
                return batchPage(teams, query);
            }
            // This is /team/arrange-match-teams. It has no insights check and lists the teams in
            // teams.json whose members include the user's mobile.
            default: {
                java.util.List<JsonObject> teams = new java.util.ArrayList<>();
                for (JsonElement team : teamsData().getAsJsonArray("teams")) {
                    if (contains(team.getAsJsonObject().getAsJsonArray("member_mobiles"), user.json.get("mobile").getAsString())) {
                        teams.add(without(team.getAsJsonObject(), "member_mobiles", "follower_mobiles"));
                    }
                }
                return batchPage(teams, query);
            }
        }
    }

    /** The user's insights history of one type (player, team or match). */
    private JsonObject insightsHistory(String token, Map<String, String> query) throws ApiError {
        User user = userOf(token);
        // A missing type becomes "", which matches no row, so the reply is an empty list.
        String type = query.getOrDefault("type", "");
        JsonArray rows = new JsonArray();
        // getOrDefault does not store anything, so a user with no history gets an empty list and
        // no map entry.
        for (JsonElement row : insightsHistory.getOrDefault(user, new JsonArray())) {
            if (row.getAsJsonObject().get("type").getAsString().equals(type)) {
                rows.add(row);
            }
        }
        return success(rows, null);
    }

    /**
     * A tournament's grounds (those of /grounds.json in its city) with the matches played there and the share of
     * them that the side batting first won.
     */
    private JsonObject tournamentGrounds(String token, Map<String, String> query) throws ApiError {
        // Pro users only: match id 0 never counts as bought.
        requireInsights(userOf(token), 0);
        int tournamentId = requiredInt(query, "tournament_id");
        JsonObject tournament = findById("tournaments", "tournament_id", tournamentId);
        if (tournament == null) {
            throw new ApiError(404, "No tournament has this id");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement item : groundsData().getAsJsonArray("grounds")) {
            JsonObject ground = item.getAsJsonObject();
            // Grounds are tied to the tournament through the city name alone, compared without
            // regard to case.
            if (!ground.get("city_name").getAsString().equalsIgnoreCase(tournament.get("city_name").getAsString())) {
                continue;
            }
            int played = 0;
            int firstWon = 0;
            // Counts every stored match at this ground, whatever its tournament.
            for (JsonElement m : groundsData().getAsJsonArray("matches")) {
                JsonObject match = m.getAsJsonObject();
                if (match.get("ground_id").getAsInt() == ground.get("ground_id").getAsInt()) {
                    played++;
                    // A win by runs is the win of the side that batted first.
                    if (match.get("result").getAsString().endsWith("runs")) {
                        firstWon++;
                    }
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("ground_id", ground.get("ground_id").getAsInt());
            row.addProperty("name", ground.get("name").getAsString());
            row.addProperty("matches", played);
            // Example: 3 wins by runs out of 4 matches gives 75.0. A ground with no matches gives
            // 0, not a division by zero.
            row.addProperty("batting_first_won", percent(firstWon, played));
            rows.add(row);
        }
        return success(rows, null);
    }

    private void requireInsights(User user, int matchId) throws ApiError {
        // Match id 0 never counts as bought. A real id counts only when the user has a paid
        // "match" order for it.
        boolean bought = matchId != 0 && boughtMatches.getOrDefault(user, new HashSet<>()).contains(matchId);
        // A pro user passes for every match, bought or not.
        if (user.json.get("is_pro").getAsInt() != 1 && !bought) {
            throw new ApiError(403, "Insights are for pro users, or for the match you bought");
        }
    }

    // Past-match insights, computed from the innings scorecards in /insights.json: per innings the
    // batsmen's runs, balls, fours, sixes and whether they are out, the bowlers' balls, runs,
    // wickets and dot balls, and the extras. Only a pro user, or one who bought the match, gets them.

    private JsonObject insightsData() throws ApiError {
        return stored("/insights.json").getAsJsonObject();
    }

    private JsonObject pastMatch(String token, Map<String, String> query) throws ApiError {
        // The order of the checks sets the reply: a bad match_id gives 400, a bad token 401, no
        // access 403, and only then an unknown id 404.
        int matchId = requiredInt(query, "match_id");
        User user = userOf(token);
        requireInsights(user, matchId);
        JsonObject m = requireById(insightsData().getAsJsonArray("past_matches"), "match_id", matchId, "No past match has this id");
        // Records the view under "match" with a name like "A vs B", for /insights/history.
        viewed(user, "match", matchId, m.getAsJsonObject("team_a").get("team_name").getAsString() + " vs "
                + m.getAsJsonObject("team_b").get("team_name").getAsString());
        return m;
    }

    private static String teamName(JsonObject match, int teamId) {
        JsonObject teamA = match.getAsJsonObject("team_a");
        // Any id that is not team_a's gets team_b's name.
        return teamA.get("team_id").getAsInt() == teamId ? teamA.get("team_name").getAsString()
                : match.getAsJsonObject("team_b").get("team_name").getAsString();
    }

    private static int sum(JsonArray rows, String name) {
        int total = 0;
        for (JsonElement row : rows) {
            // A row missing the member makes getAsInt throw, and handle answers 400.
            total += row.getAsJsonObject().get(name).getAsInt();
        }
        return total;
    }

    /** Balls as overs, e.g. 123 balls = "20.3". */
    private static String overs(int balls) {
        // Integer division and remainder: 0 balls gives "0.0" and 6 balls gives "1.0".
        return balls / 6 + "." + balls % 6;
    }

    private static double round2(double value) {
        // Rounds half up to two places. For example, 7.456 gives 7.46.
        return Math.round(value * 100) / 100.0;
    }

    private static double percent(int part, int whole) {
        // Guarded against a zero whole. For example, 1 of 3 gives 33.33.
        return whole == 0 ? 0 : round2(100.0 * part / whole);
    }

    /** Runs are the batsmen's and the extras; the overs are the bowlers' balls. */
    private static int inningsRuns(JsonObject innings) {
        return sum(innings.getAsJsonArray("batsmen"), "runs") + innings.get("extras").getAsInt();
    }

    private static int inningsBalls(JsonObject innings) {
        // The innings' legal balls come from the bowlers' figures, not from the balls the batsmen
        // faced.
        return sum(innings.getAsJsonArray("bowlers"), "balls");
    }

    private static int inningsWickets(JsonObject innings) {
        // is_out is stored as 0 or 1, so the sum is the wicket count.
        return sum(innings.getAsJsonArray("batsmen"), "is_out");
    }

    /** Each team's runs/wickets and overs, and the result. */
    private static JsonObject matchScore(JsonObject match) {
        JsonObject score = new JsonObject();
        score.addProperty("match_id", match.get("match_id").getAsInt());
        JsonArray innings = match.getAsJsonArray("innings");
        String[] names = new String[2];
        int[] runs = new int[2];
        int[] wickets = new int[2];
        // Only the first two innings are scored; any further innings are ignored here.
        for (int i = 0; i < innings.size() && i < 2; i++) {
            JsonObject inning = innings.get(i).getAsJsonObject();
            names[i] = teamName(match, inning.get("batting_team_id").getAsInt());
            runs[i] = inningsRuns(inning);
            wickets[i] = inningsWickets(inning);
            String side = i == 0 ? "first" : "second";
            score.addProperty(side + "_team_name", names[i]);
            score.addProperty(side + "_team_score", runs[i] + "/" + wickets[i]);
            score.addProperty(side + "_team_overs", overs(inningsBalls(inning)));
        }
        String result;
        // With fewer than two innings the result is left empty.
        if (innings.size() < 2) {
            result = "";
        } else if (runs[1] > runs[0]) {
            // The chasing side wins by its wickets in hand. For example, 151/4 chasing 150 gives
            // "won by 6 wickets".
            result = names[1] + " won by " + (10 - wickets[1]) + " wickets";
        } else if (runs[0] > runs[1]) {
            // The side batting first wins by the run margin. For example, 180 against 165 gives
            // "won by 15 runs".
            result = names[0] + " won by " + (runs[0] - runs[1]) + " runs";
        } else {
            result = "Match tied";
        }
        score.addProperty("result", result);
        return score;
    }

    private JsonObject pastMatchBatting(String token, Map<String, String> query) throws ApiError {
        JsonObject match = pastMatch(token, query);
        JsonArray inningsList = new JsonArray();
        for (JsonElement element : match.getAsJsonArray("innings")) {
            JsonObject innings = element.getAsJsonObject();
            int total = inningsRuns(innings);
            int balls = inningsBalls(innings);
            JsonArray batsmen = new JsonArray();
            int boundaryRuns = 0;
            String topScorer = "";
            // Starting at -1 makes the first batsman the top scorer even with 0 runs. The strict
            // comparison keeps the earlier batsman on a tie.
            int topRuns = -1;
            for (JsonElement row : innings.getAsJsonArray("batsmen")) {
                JsonObject batsman = row.getAsJsonObject();
                int runs = batsman.get("runs").getAsInt();
                // Runs from boundaries alone: for example, 3 fours and 2 sixes make 24.
                int fromBoundaries = 4 * batsman.get("fours").getAsInt() + 6 * batsman.get("sixes").getAsInt();
                boundaryRuns += fromBoundaries;
                if (runs > topRuns) {
                    topRuns = runs;
                    topScorer = batsman.get("name").getAsString();
                }
                JsonObject out = batsman.deepCopy();
                // Runs per 100 balls. For example, 45 off 30 gives 150.0; no balls faced gives 0.
                out.addProperty("strike_rate", percent(runs, batsman.get("balls").getAsInt()));
                // The batsman's own share of his runs from boundaries; 0 runs gives 0.
                out.addProperty("boundary_percentage", percent(fromBoundaries, runs));
                // The batsman's share of the innings total, and the total includes extras.
                out.addProperty("share_percentage", percent(runs, total));
                batsmen.add(out);
            }
            JsonObject out = new JsonObject();
            out.addProperty("inning", innings.get("inning").getAsInt());
            out.addProperty("team_name", teamName(match, innings.get("batting_team_id").getAsInt()));
            out.addProperty("total_runs", total);
            out.addProperty("wickets", inningsWickets(innings));
            out.addProperty("overs", overs(balls));
            // Runs per six legal balls. For example, 160 off 120 balls gives 8.0.
            out.addProperty("run_rate", balls == 0 ? 0 : round2(6.0 * total / balls));
            out.addProperty("extras", innings.get("extras").getAsInt());
            out.addProperty("boundary_percentage", percent(boundaryRuns, total));
            out.addProperty("top_scorer", topScorer);
            out.addProperty("top_score", topRuns);
            out.add("batsmen", batsmen);
            inningsList.add(out);
        }
        JsonObject data = new JsonObject();
        data.addProperty("match_id", match.get("match_id").getAsInt());
        data.add("score", matchScore(match));
        data.add("innings", inningsList);
        return success(data, null);
    }

    // Live match insights (insights/live/*), computed from the live match's stored balls in /live-match.json (each
    // ball: inning, over, batsman, bowler, runs off the bat, extras, extra type, wicket type). Only a pro user, or
    // one who bought the match, gets them.

    private JsonObject liveMatch;

    /** One player's figures in the live match: as a batsman and as a bowler. */
    private static class LiveFigures {
        /**
         * The id ties these figures to the ball rows, where the batsman is at index 2 and the
         * bowler at index 3.
         */
        final int playerId;
        final String name;
        /**
         * -1 means the player has not batted. Otherwise it is the player's position in the order
         * of first appearance at the crease, starting from 0.
         */
        int order = -1;
        int runs;
        int balls;
        boolean out;
        /**
         * Legal balls only: wides and no-balls are not counted here.
         */
        int bowledBalls;
        /**
         * Every run off the bowler's balls, from the bat and from extras alike.
         */
        int conceded;
        int wickets;

        LiveFigures(int playerId, String name) {
            this.playerId = playerId;
            this.name = name;
        }

        double strikeRate() {
            // Not rounded; callers round with round2 when they print it.
            return balls == 0 ? 0 : 100.0 * runs / balls;
        }

        double economy() {
            // Runs per over. For example, 30 conceded off 24 balls gives 7.5.
            return bowledBalls == 0 ? 0 : 6.0 * conceded / bowledBalls;
        }
    }

    /** The live match of match_id; a player's screen names none: the one live match stored. */
    private JsonObject liveMatch(String token, Map<String, String> query) throws ApiError {
        // Read once through resource, separate from the copy in stored(). Every live route
        // afterwards sees this same object.
        if (liveMatch == null) {
            liveMatch = resource("/live-match.json").getAsJsonObject();
        }
        // Without match_id the stored match's own id is used, so the player screen needs no id.
        // Access is still checked against that id.
        int matchId = query.containsKey("match_id") ? requiredInt(query, "match_id") : liveMatch.get("match_id").getAsInt();
        // Access is checked before the id is compared, so a user without access gets 403 even for
        // an id that does not exist.
        requireInsights(userOf(token), matchId);
        if (liveMatch.get("match_id").getAsInt() != matchId) {
            throw new ApiError(404, "No live match has this id");
        }
        return liveMatch;
    }

    private static JsonObject liveTeam(JsonObject match, boolean teamA) {
        return match.getAsJsonObject(teamA ? "team_a" : "team_b");
    }

    /** The innings a team batted in (0 when it hasn't batted): the batting side is the one whose player faced. */
    private static int liveInningOf(JsonObject match, boolean teamA) {
        // The ids of this team's roster.
        Set<Integer> players = new HashSet<>();
        for (JsonElement player : liveTeam(match, teamA).getAsJsonArray("players")) {
            players.add(player.getAsJsonObject().get("player_id").getAsInt());
        }
        for (JsonElement element : match.getAsJsonArray("balls")) {
            JsonArray ball = element.getAsJsonArray();
            // The team is batting in the innings of the first ball that one of its players faced.
            // The ball rows are [inning, over, batsman, bowler, runs off the bat, extras, extra
            // type, wicket type, wagon degrees, wagon percentage].
            if (players.contains(ball.get(2).getAsInt())) {
                return ball.get(0).getAsInt();
            }
        }
        // 0 means no player of the team has faced a ball yet.
        return 0;
    }

    private static boolean legal(JsonArray ball) {
        String type = ball.get(6).getAsString();
        // Only wides and no-balls are not legal deliveries; every other extra type counts as a
        // legal ball.
        return !type.equals("wd") && !type.equals("nb");
    }

    /** A team's players with their figures, in roster order. */
    private static List<LiveFigures> liveFigures(JsonObject match, boolean teamA) {
        List<LiveFigures> list = new ArrayList<>();
        // Maps ids to the same objects that are in the list, so the updates below change the
        // list's entries.
        Map<Integer, LiveFigures> byId = new HashMap<>();
        for (JsonElement element : liveTeam(match, teamA).getAsJsonArray("players")) {
            JsonObject player = element.getAsJsonObject();
            LiveFigures figures = new LiveFigures(player.get("player_id").getAsInt(), player.get("name").getAsString());
            list.add(figures);
            byId.put(figures.playerId, figures);
        }
        // Counts batsmen as they first appear at the crease; the first to face gets 0.
        int order = 0;
        for (JsonElement element : match.getAsJsonArray("balls")) {
            JsonArray ball = element.getAsJsonArray();
            // Both lookups are in this team's map, so each ball adds to the batting of this team's
            // batsmen and to the bowling of its bowlers.
            LiveFigures batsman = byId.get(ball.get(2).getAsInt());
            LiveFigures bowler = byId.get(ball.get(3).getAsInt());
            if (batsman != null) {
                if (batsman.order < 0) {
                    batsman.order = order++;
                }
                batsman.runs += ball.get(4).getAsInt();
                // A wide is not a ball faced, but a no-ball is.
                batsman.balls += ball.get(6).getAsString().equals("wd") ? 0 : 1;
                // Any wicket type marks the batsman out, run outs included.
                batsman.out |= !ball.get(7).getAsString().isEmpty();
            }
            if (bowler != null) {
                // The bowler's ball count takes only legal deliveries.
                bowler.bowledBalls += legal(ball) ? 1 : 0;
                // The bowler is charged with the bat's runs and with all extras.
                bowler.conceded += ball.get(4).getAsInt() + ball.get(5).getAsInt();
                // A run out is not the bowler's wicket; every other dismissal is.
                bowler.wickets += ball.get(7).getAsString().isEmpty() || ball.get(7).getAsString().equals("run out") ? 0 : 1;
            }
        }
        return list;
    }

    /** An innings' runs, wickets and legal balls, after the first `overs` overs (all of it when overs is 0). */
    private static int[] liveScore(JsonObject match, int inning, int overs) {
        // Holds runs, wickets and legal balls, in that order.
        int[] score = new int[3];
        for (JsonElement element : match.getAsJsonArray("balls")) {
            JsonArray ball = element.getAsJsonArray();
            // With overs 0 the whole innings counts. Otherwise it counts the balls whose over
            // number is at most overs.
            if (ball.get(0).getAsInt() == inning && (overs == 0 || ball.get(1).getAsInt() <= overs)) {
                score[0] += ball.get(4).getAsInt() + ball.get(5).getAsInt();
                // Counts every dismissal, run outs included, unlike a bowler's wickets.
                score[1] += ball.get(7).getAsString().isEmpty() ? 0 : 1;
                score[2] += legal(ball) ? 1 : 0;
            }
        }
        return score;
    }

    private static int liveCurrentInning(JsonObject match) {
        JsonArray balls = match.getAsJsonArray("balls");
        // The innings of the last stored ball. An empty ball list makes get(-1) throw, which
        // handle answers with 400.
        return balls.get(balls.size() - 1).getAsJsonArray().get(0).getAsInt();
    }

    private static JsonObject liveMatchInfo(JsonObject match) {
        JsonObject info = new JsonObject();
        // Copied for every card so the app can label both sides the same way.
        info.add("team_a_id", liveTeam(match, true).get("team_id"));
        info.add("team_a_name", liveTeam(match, true).get("team_name"));
        info.add("team_b_id", liveTeam(match, false).get("team_id"));
        info.add("team_b_name", liveTeam(match, false).get("team_name"));
        return info;
    }

    private static JsonObject livePlayer(LiveFigures figures, String stat) {
        JsonObject row = new JsonObject();
        row.addProperty("player_id", figures.playerId);
        row.addProperty("player_name", figures.name);
        row.addProperty("stat", stat);
        return row;
    }

    private static String batting(LiveFigures figures) {
        // A not-out batsman gets a "*". For example, 34 not out off 22 balls gives "34* (22)".
        return figures.order < 0 ? "Yet to bat" : figures.runs + (figures.out ? "" : "*") + " (" + figures.balls + ")";
    }

    private static String bowling(LiveFigures figures) {
        // For example, "2/28 (4.0 ov)".
        return figures.wickets + "/" + figures.conceded + " (" + overs(figures.bowledBalls) + " ov)";
    }

    /** A card of both teams' player lists: rows of the team's players that pass, ordered, at most `limit`. */
    private static JsonObject livePlayersCard(JsonObject match, String config, java.util.function.Predicate<LiveFigures> filter,
                                              Comparator<LiveFigures> order, int limit, java.util.function.Function<LiveFigures, String> stat) {
        JsonObject graphData = new JsonObject();
        for (boolean teamA : new boolean[]{true, false}) {
            JsonArray rows = new JsonArray();
            // sorted is stable, so players who compare equal keep their roster order before limit
            // cuts the list.
            liveFigures(match, teamA).stream().filter(filter).sorted(order).limit(limit)
                    .forEach(figures -> rows.add(livePlayer(figures, stat.apply(figures))));
            graphData.add(teamA ? "team_a" : "team_b", rows);
        }
        JsonObject card = new JsonObject();
        // A key missing from the stored graph_config makes get return null, which is stored in the
        // card as JSON null.
        card.add("graph_config", match.getAsJsonObject("graph_config").get(config));
        card.add("match_info", liveMatchInfo(match));
        card.add("graph_data", graphData);
        return card;
    }

    private JsonObject liveInsights(String path, String token, Map<String, String> query) throws ApiError {
        // Every live route goes through liveMatch first, so each one checks insights access and
        // the match id.
        JsonObject match = liveMatch(token, query);
        // Negated to sort the most runs first.
        Comparator<LiveFigures> byRuns = Comparator.comparingInt(f -> -f.runs);
        // The most wickets first; on equal wickets, the lower economy.
        Comparator<LiveFigures> byWickets = Comparator.<LiveFigures>comparingInt(f -> -f.wickets).thenComparingDouble(LiveFigures::economy);
        switch (path) {
            case "/insights/live/match-detail":
                return success(liveMatchDetail(match), null);
            case "/insights/live/target-score": {
                JsonObject data = new JsonObject();
                data.add("graph_config", match.getAsJsonObject("graph_config").get("target_score"));
                return success(data, null);
            }
            case "/insights/live/suggested-batting-order":
                // Players who have batted come first, then the highest strike rate; at most 11 a
                // side.
                return success(livePlayersCard(match, "batting_order", f -> true,
                        Comparator.<LiveFigures>comparingInt(f -> f.order < 0 ? 1 : 0).thenComparingDouble(f -> -f.strikeRate()),
                        11, Backend::batting), null);
            case "/insights/live/actual-batting-order":
                // The real batting order. Those yet to bat sort last and, because the sort is
                // stable, keep their roster order.
                return success(livePlayersCard(match, "actual_batting_order", f -> true,
                        Comparator.comparingInt(f -> f.order < 0 ? Integer.MAX_VALUE : f.order), 11, Backend::batting), null);
            case "/insights/live/top-batsmen":
                // The three highest run scorers among those who have batted.
                return success(livePlayersCard(match, "top_batsmen", f -> f.order >= 0, byRuns, 3, Backend::batting), null);
            case "/insights/live/attacking-batsmen":
                // At least six balls faced, then ranked by strike rate, highest first.
                return success(livePlayersCard(match, "attacking_batsmen", f -> f.balls >= 6,
                        Comparator.comparingDouble(f -> -f.strikeRate()), 3, f -> "SR " + round2(f.strikeRate())), null);
            case "/insights/live/top-bowlers":
                return success(livePlayersCard(match, "top_bowlers", f -> f.bowledBalls > 0, byWickets, 3, Backend::bowling), null);
            case "/insights/live/wicket-taking-bowlers":
                // Every bowler with a wicket, up to 11, ranked like the top bowlers.
                return success(livePlayersCard(match, "wicket_takers", f -> f.wickets > 0, byWickets, 11,
                        f -> f.wickets + (f.wickets == 1 ? " wicket" : " wickets")), null);
            case "/insights/live/manageable-bowlers":
                // Sorted by economy, highest first, so the bowlers who conceded the most runs
                // lead.
                return success(livePlayersCard(match, "manageable_bowlers", f -> f.bowledBalls > 0,
                        Comparator.comparingDouble(f -> -f.economy()), 3, f -> "Econ " + round2(f.economy())), null);
            case "/insights/live/suggested-bowling-order":
                return success(liveBowlingOrder(match), null);
            case "/insights/live/over-comparison":
                return success(liveOverComparison(match), null);
            case "/insights/live/player":
                return success(livePlayerShots(match, query), null);
            default:
                // The remaining path, fighting-total. over_type "0" means the match's own over
                // count.
                return success(liveFightingTotal(match, query.getOrDefault("over_type", "0")), null);
        }
    }

    private static JsonObject liveMatchDetail(JsonObject match) {
        // The current innings is the innings of the last ball; only while it is 2 is a chase line
        // written.
        int current = liveCurrentInning(match);
        int overs = match.get("overs").getAsInt();
        JsonObject data = new JsonObject();
        // Copied as stored, with the same member names the app reads.
        for (String name : new String[]{"tournament_name", "city_name", "start_datetime", "overs", "ball_type", "match_inning"}) {
            data.add(name, match.get(name));
        }
        data.addProperty("current_inning", current);
        // The first innings' total, which sets the target.
        int[] first = liveScore(match, 1, 0);
        String summary = "";
        String rrr = "";
        for (boolean teamA : new boolean[]{true, false}) {
            int inning = liveInningOf(match, teamA);
            JsonObject team = new JsonObject();
            team.add("name", liveTeam(match, teamA).get("team_name"));
            JsonArray innings = new JsonArray();
            if (inning > 0) {
                int[] score = liveScore(match, inning, 0);
                team.addProperty("summary", score[0] + "/" + score[1]);
                team.addProperty("overs_played", overs(score[2]));
                JsonObject row = new JsonObject();
                row.addProperty("inning", inning);
                row.addProperty("total_run", score[0]);
                row.addProperty("overs_played", overs(score[2]));
                // Nothing here revises a target, so both values are always 0.
                row.addProperty("revised_target", 0);
                row.addProperty("revised_overs", 0);
                JsonObject rate = new JsonObject();
                // Kept as a string, as the app reads it. For example, 90 runs off 60 legal balls
                // gives "9.0".
                rate.addProperty("rr", String.valueOf(score[2] == 0 ? 0 : round2(6.0 * score[0] / score[2])));
                row.add("summary", rate);
                innings.add(row);
                // The chase line is written only for the team batting second, and only while the
                // second innings is the current one.
                if (inning == 2 && current == 2) {
                    // The target is the first total plus one. For example, a first innings of 150
                    // with 100 made so far leaves 51 to get.
                    int need = first[0] + 1 - score[0];
                    // Balls left are counted from legal balls. For example, 20 overs with 60
                    // bowled leave 60, and 51 needed gives an rrr of 5.1.
                    int ballsLeft = overs * 6 - score[2];
                    summary = liveTeam(match, teamA).get("team_name").getAsString() + " need " + need + " runs in " + ballsLeft + " balls";
                    rrr = String.valueOf(ballsLeft == 0 ? 0 : round2(6.0 * need / ballsLeft));
                }
            } else {
                // A team with no ball faced has no innings row.
                team.addProperty("summary", "Yet to bat");
                team.addProperty("overs_played", "0.0");
            }
            team.add("innings", innings);
            data.add(teamA ? "team_a" : "team_b", team);
        }
        data.addProperty("rrr", rrr);
        data.addProperty("match_summary", summary);
        return data;
    }

    /** Per team and over phase, the team's bowlers who bowled in that phase, by economy in it. */
    private static JsonObject liveBowlingOrder(JsonObject match) {
        // Copied because "keys" is added to it below; the stored config stays unchanged.
        JsonObject config = match.getAsJsonObject("graph_config").getAsJsonObject("bowling_order").deepCopy();
        JsonArray keys = new JsonArray();
        JsonObject graphData = new JsonObject();
        for (boolean teamA : new boolean[]{true, false}) {
            // Only this team's players, so only the balls its own bowlers delivered are counted
            // for it.
            Map<Integer, String> names = new HashMap<>();
            for (JsonElement player : liveTeam(match, teamA).getAsJsonArray("players")) {
                names.put(player.getAsJsonObject().get("player_id").getAsInt(), player.getAsJsonObject().get("name").getAsString());
            }
            JsonObject phases = new JsonObject();
            for (JsonElement element : match.getAsJsonArray("phases")) {
                // Each phase is [first over, last over], both inclusive.
                int from = element.getAsJsonArray().get(0).getAsInt();
                int to = element.getAsJsonArray().get(1).getAsInt();
                String key = "Overs " + from + "-" + to;
                // The keys are added once, on team A's pass, so the list has no duplicates and
                // both teams share it.
                if (teamA) {
                    keys.add(key);
                }
                // Kept in order of first appearance until the sort below.
                Map<Integer, int[]> spells = new LinkedHashMap<>();
                for (JsonElement ballElement : match.getAsJsonArray("balls")) {
                    JsonArray ball = ballElement.getAsJsonArray();
                    int over = ball.get(1).getAsInt();
                    if (names.containsKey(ball.get(3).getAsInt()) && over >= from && over <= to) {
                        int[] spell = spells.computeIfAbsent(ball.get(3).getAsInt(), id -> new int[2]);
                        spell[0] += legal(ball) ? 1 : 0;
                        spell[1] += ball.get(4).getAsInt() + ball.get(5).getAsInt();
                    }
                }
                JsonArray rows = new JsonArray();
                // A bowler with no legal ball in the phase is dropped, which also avoids dividing
                // by zero. The rest are sorted by runs per ball, cheapest first.
                spells.entrySet().stream().filter(spell -> spell.getValue()[0] > 0)
                        .sorted(Comparator.comparingDouble(spell -> (double) spell.getValue()[1] / spell.getValue()[0]))
                        .forEach(spell -> {
                            JsonObject row = new JsonObject();
                            row.addProperty("player_id", spell.getKey());
                            row.addProperty("player_name", names.get(spell.getKey()));
                            // For example, 30 runs off 24 legal balls gives "Econ 7.5 (4.0 ov)".
                            row.addProperty("stat", "Econ " + round2(6.0 * spell.getValue()[1] / spell.getValue()[0])
                                    + " (" + overs(spell.getValue()[0]) + " ov)");
                            rows.add(row);
                        });
                phases.add(key, rows);
            }
            graphData.add(teamA ? "team_a" : "team_b", phases);
        }
        config.add("keys", keys);
        JsonObject data = new JsonObject();
        data.add("graph_config", config);
        data.add("match_info", liveMatchInfo(match));
        data.add("graph_data", graphData);
        return data;
    }

    /**
     * A player's balls in the live match, when it is of the ball type and match inning asked for: as a batsman
     * (is_batsman 1) the shots he played and how he got out, else the shots played off him and the wickets he took.
     */
    private static JsonObject livePlayerShots(JsonObject match, Map<String, String> query) throws ApiError {
        int playerId = requiredInt(query, "player_id");
        // Only "1" selects the batting view; any other value, or none, selects the bowling view.
        boolean batsman = "1".equals(query.get("is_batsman"));
        // Both the ball type and the match inning must equal the live match's. Otherwise the loop
        // runs over an empty array and the reply holds no shots.
        boolean sameMatchType = match.get("ball_type").getAsString().equals(query.getOrDefault("ball_type", ""))
                && match.get("match_inning").getAsString().equals(query.getOrDefault("match_inning", ""));
        JsonArray wagon = new JsonArray();
        Map<String, Integer> wickets = new LinkedHashMap<>();
        for (JsonElement element : sameMatchType ? match.getAsJsonArray("balls") : new JsonArray()) {
            JsonArray ball = element.getAsJsonArray();
            // Index 2 is the batsman and index 3 the bowler, so the same row counts once for each
            // view.
            if (ball.get(batsman ? 2 : 3).getAsInt() != playerId) {
                continue;
            }
            String wicket = ball.get(7).getAsString();
            // As a batsman every dismissal counts. As a bowler, run outs are left out, as they are
            // in his wicket count.
            if (!wicket.isEmpty() && (batsman || !wicket.equals("run out"))) {
                // The counts are kept per wicket type in the order first seen.
                wickets.merge(wicket, 1, Integer::sum);
            }
            JsonObject shot = new JsonObject();
            shot.add("wagonDegrees", ball.get(8));
            shot.add("wagonPercentage", ball.get(9));
            shot.add("run", ball.get(4));
            shot.add("extraRun", ball.get(5));
            shot.addProperty("isOut", wicket.isEmpty() ? 0 : 1);
            // Only a legal ball with exactly 4 or 6 off the bat counts as a boundary.
            shot.addProperty("isBoundary", legal(ball) && (ball.get(4).getAsInt() == 4 || ball.get(4).getAsInt() == 6) ? 1 : 0);
            shot.add("inning", ball.get(0));
            wagon.add(shot);
        }
        JsonArray wicketRows = new JsonArray();
        wickets.forEach((type, count) -> {
            JsonObject row = new JsonObject();
            row.addProperty("type", type);
            row.addProperty("count", count);
            wicketRows.add(row);
        });
        JsonObject data = new JsonObject();
        data.add("wagon_wheel", wagon);
        data.add("wickets", wicketRows);
        return data;
    }

    /** Each innings' total at the end of every over, and how the chase stands against the first innings. */
    private static JsonObject liveOverComparison(JsonObject match) {
        JsonArray rows = new JsonArray();
        // Indexed by innings number, 1 or 2.
        int[] lastOver = new int[3];
        for (boolean teamA : new boolean[]{true, false}) {
            int inning = liveInningOf(match, teamA);
            int total = 0;
            int over = 0;
            for (JsonElement element : match.getAsJsonArray("balls")) {
                JsonArray ball = element.getAsJsonArray();
                if (ball.get(0).getAsInt() != inning) {
                    continue;
                }
                // When the over number changes, the previous over's row is written with the
                // running total up to the end of that over.
                if (ball.get(1).getAsInt() != over && over > 0) {
                    rows.add(liveOverRow(liveTeam(match, teamA), inning, over, total));
                }
                over = ball.get(1).getAsInt();
                // The running total includes extras.
                total += ball.get(4).getAsInt() + ball.get(5).getAsInt();
            }
            // The last over is written only when the innings' legal balls are a multiple of six.
            // For example, 33 legal balls (5.3 overs) leave the current over out until it is
            // complete.
            if (inning > 0 && over > 0 && liveScore(match, inning, over)[2] % 6 == 0) {
                rows.add(liveOverRow(liveTeam(match, teamA), inning, over, total));
            }
            if (inning > 0) {
                lastOver[inning] = over;
            }
        }
        JsonArray statements = new JsonArray();
        int current = liveCurrentInning(match);
        if (current == 2) {
            // Only completed overs of the chase: for example, 50 legal balls gives 8.
            int overs = liveScore(match, 2, 0)[2] / 6;
            // Both innings are compared at the same over count. For example, 58/2 against 64/1
            // after 8 overs gives "6 runs behind".
            int[] chase = liveScore(match, 2, overs);
            int[] first = liveScore(match, 1, overs);
            // The chasing team is team_b when team_b batted in the second innings, and team_a
            // otherwise.
            String chasing = liveTeam(match, liveInningOf(match, false) != 2).get("team_name").getAsString();
            // The team that set the target is team_a when it batted first, and team_b otherwise.
            String setting = liveTeam(match, liveInningOf(match, true) == 1).get("team_name").getAsString();
            statements.add("After " + overs + " overs " + chasing + " are " + chase[0] + "/" + chase[1] + "; " + setting + " were "
                    + first[0] + "/" + first[1] + (chase[0] >= first[0] ? ", " + (chase[0] - first[0]) + " runs ahead" : ", " + (first[0] - chase[0]) + " runs behind"));
        }
        JsonObject data = new JsonObject();
        data.add("graph_config", match.getAsJsonObject("graph_config").get("over_comparison"));
        data.add("match_info", liveMatchInfo(match));
        data.add("graph_data", rows);
        data.add("statement", statements);
        return data;
    }

    private static JsonObject liveOverRow(JsonObject team, int inning, int over, int total) {
        JsonObject row = new JsonObject();
        row.add("team_id", team.get("team_id"));
        row.addProperty("inning", inning);
        row.addProperty("over", over);
        row.addProperty("total_score", total);
        return row;
    }

    /**
     * The fighting total for an over type ("0": the match's overs): what each team made in its first that many overs,
     * or, short of them, its projection at its run rate; the ground's is the mean of the two.
     */
    private static JsonObject liveFightingTotal(JsonObject match, String overType) throws ApiError {
        int overs;
        try {
            // "0" means the match's own over count; any other text must be a whole number of
            // overs.
            overs = overType.equals("0") ? match.get("overs").getAsInt() : Integer.parseInt(overType);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "over_type is not a number of overs");
        }
        JsonObject graphData = new JsonObject();
        int sum = 0;
        int sides = 0;
        for (boolean teamA : new boolean[]{true, false}) {
            int inning = liveInningOf(match, teamA);
            JsonObject row = new JsonObject();
            if (inning > 0) {
                // Only balls up to the chosen over count.
                int[] score = liveScore(match, inning, overs);
                // A team that has reached the overs keeps its actual runs. A team short of them is
                // projected at its rate: for example, 80 off 60 balls over 20 overs gives 80 × 120
                // / 60 = 160.
                int total = score[2] >= overs * 6 ? score[0] : (int) Math.round((double) score[0] * overs * 6 / score[2]);
                row.addProperty("fighting_total", total);
                row.addProperty("basis", score[2] >= overs * 6 ? score[0] + "/" + score[1] + " in " + overs + " overs"
                        : "Projected from " + score[0] + "/" + score[1] + " in " + overs(score[2]) + " overs");
                sum += total;
                sides++;
            }
            graphData.add(teamA ? "team_a" : "team_b", row);
        }
        JsonObject ground = new JsonObject();
        if (sides > 0) {
            // The mean of the teams that have batted, rounded. For example, 160 and 151 give 156.
            ground.addProperty("fighting_total", Math.round((float) sum / sides));
        }
        // The basis line is written even when no team has batted yet.
        ground.addProperty("basis", "Mean of both innings in " + overs + " overs at " + match.get("ground_name").getAsString());
        graphData.add("ground", ground);
        JsonObject filter = new JsonObject();
        // The over counts the app offers as filters, taken from the stored match.
        filter.add("overs", match.get("fighting_total_overs"));
        JsonObject data = new JsonObject();
        data.add("graph_config", match.getAsJsonObject("graph_config").get("fighting_total"));
        data.add("match_info", liveMatchInfo(match));
        data.add("graph_data", graphData);
        data.add("filter_data", filter);
        return data;
    }

    private JsonObject pastMatchBowling(String token, Map<String, String> query) throws ApiError {
        JsonObject match = pastMatch(token, query);
        int teamA = match.getAsJsonObject("team_a").get("team_id").getAsInt();
        int teamB = match.getAsJsonObject("team_b").get("team_id").getAsInt();
        JsonArray inningsList = new JsonArray();
        for (JsonElement element : match.getAsJsonArray("innings")) {
            JsonObject innings = element.getAsJsonObject();
            int battingTeam = innings.get("batting_team_id").getAsInt();
            JsonArray bowlers = new JsonArray();
            String bestBowler = "";
            // Starting at -1 makes the first bowler the best. After that, more wickets win, and on
            // equal wickets fewer runs win: for example, 3/24 beats 3/30.
            int bestWickets = -1;
            int bestRuns = 0;
            for (JsonElement row : innings.getAsJsonArray("bowlers")) {
                JsonObject bowler = row.getAsJsonObject();
                int balls = bowler.get("balls").getAsInt();
                int runs = bowler.get("runs").getAsInt();
                int wickets = bowler.get("wickets").getAsInt();
                if (wickets > bestWickets || (wickets == bestWickets && runs < bestRuns)) {
                    bestWickets = wickets;
                    bestRuns = runs;
                    bestBowler = bowler.get("name").getAsString();
                }
                JsonObject out = bowler.deepCopy();
                out.addProperty("overs", overs(balls));
                // Runs per over. For example, 24 off 24 balls gives 6.0.
                out.addProperty("economy", balls == 0 ? 0 : round2(6.0 * runs / balls));
                // The share of the bowler's balls that were dots.
                out.addProperty("dot_percentage", percent(bowler.get("dot_balls").getAsInt(), balls));
                bowlers.add(out);
            }
            JsonArray rows = innings.getAsJsonArray("bowlers");
            int balls = sum(rows, "balls");
            int runs = sum(rows, "runs");
            JsonObject out = new JsonObject();
            out.addProperty("inning", innings.get("inning").getAsInt());
            // The bowling side is whichever team is not batting in this innings.
            out.addProperty("team_name", teamName(match, battingTeam == teamA ? teamB : teamA));
            out.addProperty("runs", runs);
            out.addProperty("wickets", sum(rows, "wickets"));
            out.addProperty("overs", overs(balls));
            out.addProperty("economy", balls == 0 ? 0 : round2(6.0 * runs / balls));
            out.addProperty("dot_percentage", percent(sum(rows, "dot_balls"), balls));
            out.addProperty("best_bowler", bestBowler);
            // With no bowlers this comes out as "-1/0".
            out.addProperty("best_figures", bestWickets + "/" + bestRuns);
            out.add("bowlers", bowlers);
            inningsList.add(out);
        }
        JsonObject data = new JsonObject();
        data.addProperty("match_id", match.get("match_id").getAsInt());
        data.add("innings", inningsList);
        return success(data, null);
    }

    // Grounds and their matches, from /grounds.json; contact logs, and the ratings and reviews
    // users write, kept in memory. A review belongs to a user and an ecosystem (type and id); a
    // reply points at its review through parentId.

    private JsonObject groundsData;
    /**
     * Every logged contact, each with the user id of the user who logged it. Nothing here reads
     * them back.
     */
    private final java.util.List<JsonObject> contactLogs = new java.util.ArrayList<>();
    /**
     * Reviews and replies together, in the order they were added.
     */
    private final java.util.List<Rating> ratings = new java.util.ArrayList<>();
    /**
     * Ids start at 1 and are never reused, even after deleteRating.
     */
    private int nextRatingId = 1;

    private static class Rating {
        /**
         * 0 until addRating assigns an id; that 0 is how addRating tells a new rating from an
         * existing one.
         */
        int ratingId;
        User user;
        String ecosystemType;
        int ecosystemId;
        /**
         * 0 for a review. For a reply it is the rating id of the review it answers.
         */
        int parentId;
        /**
         * 1 to 5 for a review. A reply keeps 0.
         */
        int rating;
        String comment;
        /**
         * Milliseconds since the epoch, set when the rating is first saved.
         */
        long created;
    }

    private JsonObject groundsData() throws ApiError {
        // The first use also fills the organizers and academies maps. Edits then live in those
        // maps, not in this object.
        if (groundsData == null) {
            groundsData = resource("/grounds.json").getAsJsonObject();
            // Keyed by tournament_organizer_id, in file order, because the map is a LinkedHashMap.
            for (JsonElement item : groundsData.getAsJsonArray("organizers")) {
                organizers.put(item.getAsJsonObject().get("tournament_organizer_id").getAsInt(), item.getAsJsonObject());
            }
            for (JsonElement item : groundsData.getAsJsonArray("academies")) {
                academies.put(item.getAsJsonObject().get("coaching_id").getAsInt(), item.getAsJsonObject());
            }
        }
        return groundsData;
    }

    private JsonObject ground(int groundId) throws ApiError {
        // The 404 message names the ground.
        return requireById(groundsData().getAsJsonArray("grounds"), "ground_id", groundId, "No ground has this id");
    }

    /** The average of the reviews (not replies) of an ecosystem, and their count. */
    private double[] ratingSummary(String type, int id) {
        int count = 0;
        int sum = 0;
        for (Rating r : ratings) {
            // Replies are skipped, so only reviews count toward the average.
            if (r.parentId == 0 && r.ecosystemType.equals(type) && r.ecosystemId == id) {
                count++;
                sum += r.rating;
            }
        }
        // The average is rounded to one decimal: for example, stars 4, 5 and 4 give 4.3. The count
        // is returned as a double in the second slot.
        return new double[]{count == 0 ? 0 : Math.round(sum * 10.0 / count) / 10.0, count};
    }

    private JsonObject groundDetail(Map<String, String> query) throws ApiError {
        int groundId = requiredInt(query, "ground_id");
        JsonObject data = ground(groundId).deepCopy();
        // The summary from the in-memory ratings is added to the copy, never to the stored ground.
        double[] summary = ratingSummary("GROUND", groundId);
        data.addProperty("rating", summary[0]);
        data.addProperty("total_rating", (int) summary[1]);
        double lat = query.containsKey("latitude") ? Double.parseDouble(query.get("latitude")) : 0;
        double lng = query.containsKey("longitude") ? Double.parseDouble(query.get("longitude")) : 0;
        // The distance is added only when a non-zero coordinate was sent. It is the haversine
        // distance on a sphere of radius 6371 km, rounded to 0.1 km.
        if (lat != 0 || lng != 0) {
            double dLat = Math.toRadians(data.get("latitude").getAsDouble() - lat);
            double dLng = Math.toRadians(data.get("longitude").getAsDouble() - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(data.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
            data.addProperty("distance", Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0);
        }
        return success(data, null);
    }

    private JsonObject groundMatches(Map<String, String> query) throws ApiError {
        int groundId = requiredInt(query, "ground_id");
        // Called only for its check, so an unknown ground gives 404 before any search.
        ground(groundId);
        JsonArray matches = new JsonArray();
        for (JsonElement item : groundsData().getAsJsonArray("matches")) {
            if (item.getAsJsonObject().get("ground_id").getAsInt() == groundId) {
                matches.add(item.deepCopy());
            }
        }
        // A known ground with no matches also gets 404.
        if (matches.size() == 0) {
            throw new ApiError(404, "No matches have been played at this ground");
        }
        return success(matches, null);
    }

    private JsonObject servicesContactLog(String token, JsonObject body) throws ApiError {
        User user = userOf(token);
        // Whatever was posted is kept. user_id is set to the caller's id, replacing any posted
        // one.
        JsonObject log = body.deepCopy();
        log.addProperty("user_id", user.json.get("user_id").getAsInt());
        contactLogs.add(log);
        return success(log, "Contact logged");
    }

    private JsonObject ratingJson(Rating r) {
        JsonObject json = new JsonObject();
        json.addProperty("rating_id", r.ratingId);
        json.add("player_name", r.user.json.get("name"));
        json.add("profile_photo", r.user.json.get("profile_photo"));
        // The day, the short month name and the year, always in English whatever the server's
        // locale.
        json.addProperty("created_date", new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.ENGLISH).format(new java.util.Date(r.created)));
        json.addProperty("comment", r.comment);
        json.addProperty("rating", r.rating);
        // Adds the reply to this review. If several replies exist, the last one added replaces the
        // earlier ones in the output.
        for (Rating reply : ratings) {
            if (reply.parentId == r.ratingId) {
                json.add("reply", ratingJson(reply));
            }
        }
        return json;
    }

    private JsonObject ratingInfo(String token, Map<String, String> query) throws ApiError {
        // Without ecosystem_type, equals(null) is false for every rating, so the counts are all
        // zero.
        String type = query.get("ecosystem_type");
        int id = requiredInt(query, "ecosystem_id");
        // Guests may read ratings; a missing or unknown token just means no own review.
        User user = token == null ? null : tokens.get(token);
        double[] summary = ratingSummary(type, id);
        JsonObject data = new JsonObject();
        data.addProperty("rating", summary[0]);
        data.addProperty("total_rating", (int) summary[1]);
        JsonArray perStar = new JsonArray();
        JsonObject own = new JsonObject();
        // One row per star value, from 5 down to 1.
        for (int star = 5; star >= 1; star--) {
            int count = 0;
            for (Rating r : ratings) {
                if (r.parentId == 0 && r.ecosystemType.equals(type) && r.ecosystemId == id && r.rating == star) {
                    count++;
                    // A guest has a null user, which no rating's user equals, so the own review
                    // stays empty.
                    if (r.user == user) {
                        own = ratingJson(r);
                    }
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("rating", star);
            row.addProperty("total_rating", count);
            perStar.add(row);
        }
        data.add("rating_data", perStar);
        // An empty object when the user has no review here.
        data.add("comment", own);
        return success(data, null);
    }

    private JsonObject ratingReviews(Map<String, String> query) throws ApiError {
        String type = query.get("ecosystem_type");
        int id = requiredInt(query, "ecosystem_id");
        // Pages here are numbered from 0, unlike most lists, with 10 a page by default.
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
        java.util.List<Rating> reviews = new java.util.ArrayList<>();
        for (Rating r : ratings) {
            if (r.parentId == 0 && r.ecosystemType.equals(type) && r.ecosystemId == id) {
                // Inserting each review at the front puts the newest first.
                reviews.add(0, r);
            }
        }
        JsonArray data = new JsonArray();
        // For example, page 1 with limit 10 takes reviews 10 to 19.
        for (int i = page * limit; i < reviews.size() && i < (page + 1) * limit; i++) {
            data.add(ratingJson(reviews.get(i)));
        }
        boolean hasNext = (page + 1) * limit < reviews.size();
        JsonObject pageJson = new JsonObject();
        pageJson.addProperty("has_next_page", hasNext);
        // 0 means there is no further page.
        pageJson.addProperty("next_page", hasNext ? page + 1 : 0);
        pageJson.addProperty("datetime", System.currentTimeMillis());
        pageJson.addProperty("serverdatetime", System.currentTimeMillis());
        JsonObject reply = success(data, null);
        reply.add("page", pageJson);
        return reply;
    }

    private Rating findRating(int ratingId) throws ApiError {
        for (Rating r : ratings) {
            if (r.ratingId == ratingId) {
                return r;
            }
        }
        // Reviews and replies share one id space, so a single lookup finds either.
        throw new ApiError(404, "No rating has this id");
    }

    private JsonObject addRating(String token, JsonObject body) throws ApiError {
        User user = userOf(token);
        String type = required(body, "ecosystem_type");
        int id = Integer.parseInt(required(body, "ecosystem_id"));
        // -1 when absent, which findRating answers with 404 for edits and replies.
        int ratingId = body.has("rating_id") ? body.get("rating_id").getAsInt() : -1;
        boolean isReply = body.has("is_reply") && body.get("is_reply").getAsInt() == 1;
        boolean isEdit = body.has("is_edit") && body.get("is_edit").getAsInt() == 1;
        String comment = body.has("comment") ? body.get("comment").getAsString() : "";
        int stars = body.has("rating") ? body.get("rating").getAsInt() : 0;
        Rating rating;
        // An edit changes the writer's own review or reply; anyone else gets 403.
        if (isEdit) {
            rating = findRating(ratingId);
            if (rating.user != user) {
                throw new ApiError(403, "Only its writer can edit this");
            }
        } else if (isReply) {
            // Only a review can be replied to; a reply to a reply gets 400.
            if (findRating(ratingId).parentId != 0) {
                throw new ApiError(400, "A reply can't be replied to");
            }
            // A ground's review is answered only by the user whose id is the ground's created_by.
            // For other ecosystem types, any signed-in user may reply.
            if (type.equals("GROUND") && ground(id).get("created_by").getAsInt() != user.json.get("user_id").getAsInt()) {
                throw new ApiError(403, "Only the ground's owner can reply");
            }
            rating = new Rating();
            rating.parentId = ratingId;
        } else {
            // A new review needs 1 to 5 stars.
            if (stars < 1 || stars > 5) {
                throw new ApiError(400, "rating must be 1 to 5");
            }
            rating = null;
            // A user has one review per ecosystem. Posting again updates the existing review
            // instead of adding a second.
            for (Rating r : ratings) {
                if (r.parentId == 0 && r.user == user && r.ecosystemType.equals(type) && r.ecosystemId == id) {
                    rating = r;
                }
            }
            if (rating == null) {
                rating = new Rating();
            }
        }
        // A rating that has never been saved gets its id, owner, ecosystem and time here. An
        // edited one keeps the ones it had.
        if (rating.ratingId == 0) {
            rating.ratingId = nextRatingId++;
            rating.user = user;
            rating.ecosystemType = type;
            rating.ecosystemId = id;
            rating.created = System.currentTimeMillis();
            ratings.add(rating);
        }
        if (rating.parentId == 0) {
            // Replies have no stars, so only a review's stars are updated.
            rating.rating = stars;
        }
        rating.comment = comment;
        return success(ratingJson(rating), "Saved");
    }

    private JsonObject deleteRating(String token, Map<String, String> query) throws ApiError {
        User user = userOf(token);
        Rating rating = findRating(requiredInt(query, "rating_id"));
        // Only the writer may delete; anyone else gets 403.
        if (rating.user != user) {
            throw new ApiError(403, "Only its writer can delete this");
        }
        // Removes the rating and every reply to it in one pass.
        ratings.removeIf(r -> r == rating || r.parentId == rating.ratingId);
        JsonObject data = new JsonObject();
        data.addProperty("rating_id", rating.ratingId);
        return success(data, "Deleted");
    }

    // Global search: players, teams and tournaments from /search.json, matches from the match
    // cards of /feed.json (each match once), matched by a case-insensitive part of their names.

    private JsonObject scoreboardData() throws ApiError {
        return stored("/scoreboard.json").getAsJsonObject();
    }

    /** Whether the user scores the match's tournament (teams.json), and so manages its officials. */
    private boolean scoresMatch(User user, JsonObject match) throws ApiError {
        for (JsonElement tournament : teamsData().getAsJsonArray("tournaments")) {
            // Ids are compared as JSON elements, so the match's tournament_id must have the same
            // JSON type, number or string, as the tournament's. A null user is never a scorer.
            if (user != null && tournament.getAsJsonObject().get("tournament_id").equals(match.get("tournament_id"))
                    && contains(tournament.getAsJsonObject().getAsJsonArray("scorer_mobiles"), user.json.get("mobile").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private JsonArray feedMatches;

    private JsonArray feedMatches() throws ApiError {
        // Built once, on the first search or scoreboard request. Later changes to the feed are not
        // reflected in it.
        if (feedMatches == null) {
            JsonArray feed = feed();
            feedMatches = new JsonArray();
            Set<Integer> seen = new HashSet<>();
            for (JsonElement item : feed) {
                JsonElement data = item.getAsJsonObject().get("data");
                JsonArray candidates = new JsonArray();
                // A card's data is either an array of parts or a single object, so both shapes are
                // collected.
                if (data != null && data.isJsonArray()) {
                    candidates = data.getAsJsonArray();
                } else if (data != null && data.isJsonObject()) {
                    candidates.add(data);
                }
                for (JsonElement candidate : candidates) {
                    JsonObject match = candidate.isJsonObject() ? candidate.getAsJsonObject() : null;
                    // Only parts with match_id and team_a count as matches. The seen set keeps the
                    // first card's copy of each match.
                    if (match != null && match.has("match_id") && match.has("team_a") && seen.add(match.get("match_id").getAsInt())) {
                        feedMatches.add(match);
                    }
                }
            }
        }
        return feedMatches;
    }

    private static boolean nameMatches(JsonObject item, String search, String... names) {
        for (String name : names) {
            JsonElement value = item.get(name);
            // Case-insensitive in the root locale. An empty search matches every item whose field
            // is present.
            if (value != null && !value.isJsonNull() && value.getAsString().toLowerCase(java.util.Locale.ROOT).contains(search)) {
                return true;
            }
        }
        return false;
    }

    // Guests may search too; a signed-in user's tournaments show as followed.
    private JsonObject globalSearch(String token, Map<String, String> query) throws ApiError {
        User user = token == null ? null : tokens.get(token);
        String type = query.getOrDefault("type", "");
        String search = query.getOrDefault("search", "").trim().toLowerCase(java.util.Locale.ROOT);
        long page = query.containsKey("page") ? Long.parseLong(query.get("page")) : 1;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
        // Page and limit must both be at least 1; otherwise 400.
        if (page < 1 || limit < 1) {
            throw new ApiError(400, "page and limit must be positive");
        }
        JsonArray found = new JsonArray();
        switch (type) {
            case "players":
                for (JsonElement player : searchData().getAsJsonArray("players")) {
                    if (nameMatches(player.getAsJsonObject(), search, "name")) {
                        found.add(player.deepCopy());
                    }
                }
                break;
            case "teams":
                for (JsonElement team : searchData().getAsJsonArray("teams")) {
                    if (nameMatches(team.getAsJsonObject(), search, "team_name")) {
                        JsonObject copy = team.getAsJsonObject().deepCopy();
                        copy.remove("player_ids");
                        found.add(copy);
                    }
                }
                break;
            case "tournaments":
                // Favourites are marked only for a signed-in user; a guest sees every tournament
                // as not followed.
                Set<Integer> followed = user == null ? new HashSet<>() : favouriteTournaments.getOrDefault(user, new HashSet<>());
                for (JsonElement tournament : searchData().getAsJsonArray("tournaments")) {
                    if (nameMatches(tournament.getAsJsonObject(), search, "name")) {
                        JsonObject copy = tournament.getAsJsonObject().deepCopy();
                        copy.addProperty("is_favourite", followed.contains(copy.get("tournament_id").getAsInt()) ? 1 : 0);
                        found.add(copy);
                    }
                }
                break;
            case "matches":
                for (JsonElement match : feedMatches()) {
                    // A match counts when either team's name or the tournament's name contains the
                    // search.
                    if (nameMatches(match.getAsJsonObject(), search, "team_a", "team_b", "tournament_name")) {
                        found.add(match.deepCopy());
                    }
                }
                break;
            default:
                throw new ApiError(400, "type must be players, teams, tournaments or matches");
        }
        JsonArray pageItems = new JsonArray();
        long from = (page - 1) * limit;
        // For example, page 2 with limit 10 takes matches 10 to 19.
        for (long i = from; i < found.size() && i < from + limit; i++) {
            pageItems.add(found.get((int) i));
        }
        JsonObject reply = success(pageItems, null);
        JsonObject pageJson = new JsonObject();
        pageJson.addProperty("has_next_page", from + limit < found.size());
        pageJson.addProperty("next_page", page + 1);
        reply.add("page", pageJson);
        // The count of every match found, not just this page's.
        reply.addProperty("total_count", found.size());
        return reply;
    }

    /** A stored player's profile, or a user's who signed up (a user's id is their player id). */
    private JsonObject playerProfile(Map<String, String> query) throws ApiError {
        int playerId = requiredInt(query, "player_id");
        // A stored player is answered in full.
        JsonObject player = findById("players", "player_id", playerId);
        if (player == null) {
            // A user who signed up but has no player row still gets a short profile with their
            // name, photo and city.
            User user = userWithId(playerId);
            if (user == null) {
                throw new ApiError(404, "No player has this id");
            }
            JsonObject profile = new JsonObject();
            profile.addProperty("player_id", playerId);
            profile.add("name", user.json.get("name"));
            profile.add("profile_photo", user.json.get("profile_photo"));
            // The city name is looked up in metadata from the user's city_id; an unknown id gives
            // "".
            profile.addProperty("city_name", cityOf(user));
            return success(profile, null);
        }
        return success(player.deepCopy(), null);
    }

    // Notification settings: the subcategories in /notifications.json with their defaults; a
    // user's switches are kept per type, match, tournament and subcategory (a category's plain
    // settings under type "", match 0 and tournament 0).

    private final Map<User, Map<String, Boolean>> notificationSwitches = new HashMap<>();

    private JsonArray notificationDefaults() throws ApiError {
        // The subcategory settings with their default is_enable, in file order.
        return stored("/notifications.json").getAsJsonArray();
    }

    private static String switchKey(String type, int matchId, int tournamentId, int subCategoryId) {
        // For example, type "match", match 12, tournament 0 and subcategory 4 give "match/12/0/4".
        return type + "/" + matchId + "/" + tournamentId + "/" + subCategoryId;
    }

    private JsonObject notificationSettings(String token, Map<String, String> query) throws ApiError {
        User user = userOf(token);
        String type = query.getOrDefault("type", "");
        // Each id is optional, but one that is given must be numeric.
        int matchId = query.containsKey("match_id") ? requiredInt(query, "match_id") : 0;
        int tournamentId = query.containsKey("tournament_id") ? requiredInt(query, "tournament_id") : 0;
        int categoryId = query.containsKey("category_id") ? requiredInt(query, "category_id") : 0;
        // getOrDefault does not create an entry, so reading settings stores nothing.
        Map<String, Boolean> switches = notificationSwitches.getOrDefault(user, new HashMap<>());
        JsonArray settings = new JsonArray();
        for (JsonElement element : notificationDefaults()) {
            JsonObject setting = element.getAsJsonObject().deepCopy();
            // With a category, only that category's subcategories are listed.
            if (categoryId != 0 && setting.get("category_id").getAsInt() != categoryId) {
                continue;
            }
            Boolean on = switches.get(switchKey(type, matchId, tournamentId, setting.get("sub_category_id").getAsInt()));
            // A stored switch overrides the file's default. Without one, the default stands.
            if (on != null) {
                setting.addProperty("is_enable", on ? 1 : 0);
            }
            settings.add(setting);
        }
        return success(settings, null);
    }

    private JsonObject updateNotificationSettings(String token, JsonObject body) throws ApiError {
        User user = userOf(token);
        if (!body.has("notification_setting_data") || !body.get("notification_setting_data").isJsonArray()) {
            throw new ApiError(400, "notification_setting_data is required");
        }
        Map<String, Boolean> switches = notificationSwitches.computeIfAbsent(user, u -> new HashMap<>());
        for (JsonElement element : body.getAsJsonArray("notification_setting_data")) {
            JsonObject row = element.getAsJsonObject();
            // Two row shapes arrive. Association rows use sub_category_id and is_enable, with an
            // optional type, match and tournament. Plain rows use subcategory_id and is_active.
            boolean association = row.has("sub_category_id");
            int subCategoryId = row.get(association ? "sub_category_id" : "subcategory_id").getAsInt();
            boolean on = row.get(association ? "is_enable" : "is_active").getAsInt() == 1;
            // Plain rows are always stored under type "", match 0 and tournament 0, the keys
            // notificationSettings reads when no ids are given.
            String type = association && row.has("type") ? row.get("type").getAsString() : "";
            int matchId = association && row.has("match_id") ? row.get("match_id").getAsInt() : 0;
            int tournamentId = association && row.has("tournament_id") ? row.get("tournament_id").getAsInt() : 0;
            // A later row with the same key overwrites the earlier one.
            switches.put(switchKey(type, matchId, tournamentId, subCategoryId), on);
        }
        JsonObject data = new JsonObject();
        data.addProperty("message", "Notification settings saved");
        return success(data, null);
    }

    // Teams and tournaments a user scores for, from /teams.json, and quizzes and polls, from
    // /quiz.json, where users are named by their mobile number (an answer keeps the mobiles of the
    // users who gave it); the contacts each user uploads are kept per user.

    private final Map<User, JsonArray> uploadedContacts = new HashMap<>();

    private JsonObject teamsData() throws ApiError {
        // teams.json names users by mobile: member, follower and scorer lists hold numbers.
        return stored("/teams.json").getAsJsonObject();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement item : array) {
            // Compares text, so a number stored as JSON 98 equals "98".
            if (item.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A copy of the item without the named member lists. */
    private static JsonObject without(JsonObject item, String... names) {
        // Works on a deep copy, so the stored item keeps its lists.
        JsonObject copy = item.deepCopy();
        for (String name : names) {
            copy.remove(name);
        }
        return copy;
    }

    private JsonObject tournamentsByScorer(String token) throws ApiError {
        String mobile = userOf(token).json.get("mobile").getAsString();
        JsonArray tournaments = new JsonArray();
        for (JsonElement tournament : teamsData().getAsJsonArray("tournaments")) {
            // Lists the tournaments whose scorer_mobiles include the caller's number.
            if (contains(tournament.getAsJsonObject().getAsJsonArray("scorer_mobiles"), mobile)) {
                // The scorer list is stripped from each copy.
                tournaments.add(without(tournament.getAsJsonObject(), "scorer_mobiles"));
            }
        }
        return success(tournaments, null);
    }

    private JsonObject myTeams(String token, Map<String, String> query) throws ApiError {
        String mobile = userOf(token).json.get("mobile").getAsString();
        // With no type, "my" is assumed.
        String type = query.getOrDefault("type", "my");
        Set<Integer> mine = new HashSet<>();
        Set<Integer> chosen = new HashSet<>();
        for (JsonElement team : teamsData().getAsJsonArray("teams")) {
            JsonObject t = team.getAsJsonObject();
            if (contains(t.getAsJsonArray("member_mobiles"), mobile)) {
                mine.add(t.get("team_id").getAsInt());
            }
            // Followed teams are collected in the same pass as the user's own.
            if (type.equals("following") && contains(t.getAsJsonArray("follower_mobiles"), mobile)) {
                chosen.add(t.get("team_id").getAsInt());
            }
        }
        if (type.equals("my")) {
            chosen.addAll(mine);
        } else if (type.equals("opponent")) {
            // Opponents are the teams that played one of the user's teams in teams.json's matches.
            // A match between two of the user's own teams adds neither.
            for (JsonElement match : teamsData().getAsJsonArray("matches")) {
                int a = match.getAsJsonObject().get("team_a_id").getAsInt();
                int b = match.getAsJsonObject().get("team_b_id").getAsInt();
                if (mine.contains(a) && !mine.contains(b)) {
                    chosen.add(b);
                } else if (mine.contains(b) && !mine.contains(a)) {
                    chosen.add(a);
                }
            }
        } else if (!type.equals("following")) {
            // Any type other than my, opponent or following gets 400.
            throw new ApiError(400, "type must be my, opponent or following");
        }
        JsonArray teams = new JsonArray();
        for (JsonElement team : teamsData().getAsJsonArray("teams")) {
            if (chosen.contains(team.getAsJsonObject().get("team_id").getAsInt())) {
                // Each team is stripped of its number lists and given its creator fields.
                teams.add(withCreator(without(team.getAsJsonObject(), "member_mobiles", "follower_mobiles")));
            }
        }
        return success(teams, null);
    }

    // Match challenges (Arrange a match), kept in memory: a team of the user's challenges a team they are not in.

    private final JsonArray challenges = new JsonArray();

    /**
     * team/challenge-teams: the teams the user is not in, to challenge; team/challenge: the user's team (team_id)
     * challenges another (opponent_team_id); team/challenges: those that the user's teams "sent" or "received"
     * (type), with both teams' current names (a deleted team's are left out).
     */
    private JsonObject challenges(String path, String token, Map<String, String> query) throws ApiError {
        String mobile = userOf(token).json.get("mobile").getAsString();
        // Membership is taken from teams.json, whose member lists hold mobile numbers.
        JsonArray listed = teamsData().getAsJsonArray("teams");
        Set<Integer> mine = new HashSet<>();
        for (JsonElement team : listed) {
            if (contains(team.getAsJsonObject().getAsJsonArray("member_mobiles"), mobile)) {
                mine.add(team.getAsJsonObject().get("team_id").getAsInt());
            }
        }
        switch (path) {
            case "/team/challenge-teams": {
                JsonArray teams = new JsonArray();
                for (JsonElement team : listed) {
                    // Every team the user is not a member of can be challenged.
                    if (!mine.contains(team.getAsJsonObject().get("team_id").getAsInt())) {
                        teams.add(without(team.getAsJsonObject(), "member_mobiles", "follower_mobiles"));
                    }
                }
                return success(teams, null);
            }
            case "/team/challenge": {
                int teamId = requiredInt(query, "team_id");
                int opponentId = requiredInt(query, "opponent_team_id");
                // The challenger must be a team the user belongs to; otherwise 403.
                if (!mine.contains(teamId)) {
                    throw new ApiError(403, "Only a member of a team sends its challenges");
                }
                // Challenging one's own team gets 400.
                if (mine.contains(opponentId)) {
                    throw new ApiError(400, "A team of yours can't be challenged");
                }
                // Called for its check only: an unknown opponent gives 404.
                requireById(listed, "team_id", opponentId, "No team has this id");
                JsonObject challenge = new JsonObject();
                // Ids follow the list's size, which only grows, so they run 1, 2, 3 and so on.
                challenge.addProperty("challenge_id", challenges.size() + 1);
                challenge.addProperty("team_id", teamId);
                challenge.addProperty("opponent_team_id", opponentId);
                challenges.add(challenge);
                return success(challenge, "Challenge sent");
            }
            default: {
                String type = query.getOrDefault("type", "");
                // Any type other than sent or received gets 400.
                if (!type.equals("sent") && !type.equals("received")) {
                    throw new ApiError(400, "type must be sent or received");
                }
                JsonArray rows = new JsonArray();
                for (JsonElement item : challenges) {
                    JsonObject challenge = item.getAsJsonObject().deepCopy();
                    JsonObject team = findById(listed, "team_id", challenge.get("team_id").getAsInt());
                    JsonObject opponent = findById(listed, "team_id", challenge.get("opponent_team_id").getAsInt());
                    // A challenge whose team or opponent has been deleted is left out of the list.
                    if (team != null && opponent != null
                            && mine.contains(challenge.get(type.equals("sent") ? "team_id" : "opponent_team_id").getAsInt())) {
                        challenge.add("team_name", team.get("team_name"));
                        challenge.add("opponent_team_name", opponent.get("team_name"));
                        rows.add(challenge);
                    }
                }
                return success(rows, null);
            }
        }
    }

    private JsonArray quizData() throws ApiError {
        // quiz.json is an array of surveys. Answers record the mobile numbers of the users who
        // chose them.
        return stored("/quiz.json").getAsJsonArray();
    }

    private JsonObject quizPoll(int surveyId) throws ApiError {
        // The 404 message covers both quizzes and polls.
        return requireById(quizData(), "survey_id", surveyId, "No quiz or poll has this id");
    }

    /** Whether the user has answered a question of the quiz or poll. */
    private static boolean attempted(JsonObject survey, String mobile) {
        for (JsonElement question : survey.getAsJsonArray("questions")) {
            for (JsonElement answer : question.getAsJsonObject().getAsJsonArray("answers")) {
                // One answer to any question counts the whole survey as attempted.
                if (contains(answer.getAsJsonObject().getAsJsonArray("mobiles"), mobile)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The quiz or poll as the user sees it: is_applied once they have answered; each answer with its
     * share of the question's votes (percentage) and is_answered; total_votes of the first question;
     * a quiz's correct answer (is_correct) only once the user has answered. A guest (no user) has
     * answered nothing.
     */
    private static JsonObject survey(JsonObject stored, User user) {
        // A guest gets the number "", so nothing counts as answered or applied.
        String mobile = user == null ? "" : user.json.get("mobile").getAsString();
        boolean applied = attempted(stored, mobile);
        // The questions member is rebuilt below, so the copy starts without it.
        JsonObject survey = without(stored, "questions");
        survey.addProperty("is_applied", applied ? 1 : 0);
        JsonArray questions = new JsonArray();
        for (JsonElement item : stored.getAsJsonArray("questions")) {
            JsonObject question = without(item.getAsJsonObject(), "answers");
            int votes = 0;
            for (JsonElement answer : item.getAsJsonObject().getAsJsonArray("answers")) {
                // The total votes on this question, from every answer's list of numbers.
                votes += answer.getAsJsonObject().getAsJsonArray("mobiles").size();
            }
            JsonArray answers = new JsonArray();
            for (JsonElement item2 : item.getAsJsonObject().getAsJsonArray("answers")) {
                JsonArray mobiles = item2.getAsJsonObject().getAsJsonArray("mobiles");
                JsonObject answer = without(item2.getAsJsonObject(), "mobiles");
                // An integer percentage of the question's votes, truncated and sent as a string.
                // For example, 1 of 3 gives "33", so the shares can add up to less than 100.
                answer.addProperty("percentage", String.valueOf(votes == 0 ? 0 : 100 * mobiles.size() / votes));
                // Marks the answer the user chose.
                answer.addProperty("is_answered", contains(mobiles, mobile) ? 1 : 0);
                if (!applied) {
                    // A quiz's correct answer stays hidden until the user has answered some
                    // question of the survey.
                    answer.remove("is_correct");
                }
                answers.add(answer);
            }
            question.add("answers", answers);
            questions.add(question);
            if (questions.size() == 1) {
                // total_votes holds the votes on the first question only.
                survey.addProperty("total_votes", votes);
            }
        }
        survey.add("questions", questions);
        return survey;
    }

    private JsonObject quizPollList(String token, Map<String, String> query) throws ApiError {
        User user = userOf(token);
        // Required: it separates quizzes from polls.
        int isQuiz = requiredInt(query, "is_quiz");
        // "attempted" lists the answered surveys; any other status, or none, lists those not yet
        // answered.
        boolean attempted = "attempted".equals(query.get("status"));
        JsonArray items = new JsonArray();
        for (JsonElement item : quizData()) {
            JsonObject q = item.getAsJsonObject();
            // Each survey is shown as the user sees it.
            if (q.get("is_quiz").getAsInt() == isQuiz && attempted(q, user.json.get("mobile").getAsString()) == attempted) {
                items.add(survey(q, user));
            }
        }
        return success(items, null);
    }

    /** Stores the user's answer (answer_id) to a question (question_id) of a quiz or poll (survey_id), once. */
    private JsonObject answerQuizPoll(String token, JsonObject body) throws ApiError {
        User user = userOf(token);
        String mobile = user.json.get("mobile").getAsString();
        // The survey's id may be a number or a string in the body.
        JsonObject survey = quizPoll(Integer.parseInt(required(body, "survey_id")));
        for (JsonElement question : survey.getAsJsonArray("questions")) {
            // Question ids are compared as strings, so 3 and "3" match.
            if (question.getAsJsonObject().get("question_id").getAsString().equals(required(body, "question_id"))) {
                JsonArray answers = question.getAsJsonObject().getAsJsonArray("answers");
                for (JsonElement answer : answers) {
                    // A user answers each question once; a second answer gets 409.
                    if (contains(answer.getAsJsonObject().getAsJsonArray("mobiles"), mobile)) {
                        throw new ApiError(409, "You have already answered this question");
                    }
                }
                for (JsonElement answer : answers) {
                    if (answer.getAsJsonObject().get("answer_id").getAsString().equals(required(body, "answer_id"))) {
                        // The number goes into the stored survey, so every later reply counts the
                        // vote.
                        answer.getAsJsonObject().getAsJsonArray("mobiles").add(mobile);
                        // The reply holds the updated survey, with the new percentages and
                        // is_answered.
                        return success(survey(survey, user), "Your answer is saved");
                    }
                }
                // The question exists, but no answer with this id does.
                throw new ApiError(404, "The question has no such answer");
            }
        }
        // The survey exists, but no question with this id does.
        throw new ApiError(404, "The quiz or poll has no such question");
    }

    private JsonObject checkUploadedContacts(String token) throws ApiError {
        JsonArray contacts = uploadedContacts.get(userOf(token));
        // A user who never uploaded, or removed the upload, gets 404.
        if (contacts == null) {
            throw new ApiError(404, "No contacts uploaded");
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_contacts", contacts.size());
        return success(data, null);
    }

    private JsonObject removeUploadedContacts(String token) throws ApiError {
        // Removing succeeds even when nothing was uploaded.
        uploadedContacts.remove(userOf(token));
        JsonObject data = new JsonObject();
        data.addProperty("message", "Your contacts are removed");
        return success(data, null);
    }

    private JsonObject uploadContacts(String token, JsonObject body) throws ApiError {
        User user = userOf(token);
        if (!body.has("contacts") || !body.get("contacts").isJsonArray()) {
            throw new ApiError(400, "contacts is required");
        }
        // A new upload replaces the earlier one whole. A copy is stored, so the request body is
        // not kept.
        uploadedContacts.put(user, body.getAsJsonArray("contacts").deepCopy());
        JsonObject data = new JsonObject();
        // The count of contacts in this upload.
        data.addProperty("total_contacts", body.getAsJsonArray("contacts").size());
        return success(data, "Contacts uploaded");
    }

    /** "follow": the uploaded contacts who are players here (with their name here); "invite": the rest. */
    private JsonObject uploadedContacts(String token, Map<String, String> query) throws ApiError {
        JsonArray contacts = uploadedContacts.get(userOf(token));
        if (contacts == null) {
            throw new ApiError(404, "No contacts uploaded");
        }
        boolean follow = "follow".equals(query.get("type"));
        JsonArray result = new JsonArray();
        for (JsonElement contact : contacts) {
            // Only digits are kept, so "+91 98765-43210" becomes "919876543210".
            String mobile = contact.getAsJsonObject().get("mobile").getAsString().replaceAll("[^0-9]", "");
            JsonObject player = null;
            for (JsonElement p : teamsData().getAsJsonArray("players")) {
                String playerMobile = p.getAsJsonObject().get("mobile").getAsString();
                // Numbers match when either one ends with the other, which ignores a country
                // prefix. The last matching player wins, and an empty number matches no one.
                if (!mobile.isEmpty() && (mobile.endsWith(playerMobile) || playerMobile.endsWith(mobile))) {
                    player = p.getAsJsonObject();
                }
            }
            // "follow" lists contacts that are players, shown as the player rows. Any other type
            // lists contacts with no player, shown as uploaded.
            if (follow && player != null) {
                result.add(player.deepCopy());
            } else if (!follow && player == null) {
                result.add(contact.deepCopy());
            }
        }
        return success(result, null);
    }

    // Endorsements of awards: per award (the player it was given to, match, tournament, category) the
    // users who endorse it.
    // A signed-in user endorses (is_endorse 1) or takes it back (0); the reply has the award's count
    // and whether this user endorses it.
    private final Map<String, Set<User>> endorsements = new HashMap<>();

    /** The key of an award in endorsements: its player, match, tournament and category. */
    private static String awardKey(String playerId, String matchId, String tournamentId, String category) {
        // The same key shape is built by playerAwards and by the tournament heroes route, so all
        // three see the same endorsements.
        return playerId + "/" + matchId + "/" + tournamentId + "/" + category;
    }

    private JsonObject endorsePlayer(String token, JsonObject body) throws ApiError {
        User user = userOf(token);
        // All four parts are required, and each is taken as text.
        String award = awardKey(required(body, "player_id"), required(body, "match_id"), required(body, "tournament_id"), required(body, "category"));
        Set<User> endorsers = endorsements.computeIfAbsent(award, a -> new HashSet<>());
        // 1 endorses; any other number takes the endorsement back. The set counts each user once.
        if (Integer.parseInt(required(body, "is_endorse")) == 1) {
            endorsers.add(user);
        } else {
            endorsers.remove(user);
        }
        JsonObject data = new JsonObject();
        // The count includes every user who endorses this award, not just the caller.
        data.addProperty("total_endorse_count", endorsers.size());
        data.addProperty("is_loggedin_endorse", endorsers.contains(user) ? 1 : 0);
        return success(data, null);
    }

    /**
     * awards.json, read on first use, keyed by player id as a string.
     */
    private JsonObject playerAwards;

    /**
     * A player's awards from /awards.json (by player id), each with the endorsements that endorsePlayer keeps for
     * its player, match, tournament and category.
     */
    private JsonObject playerAwards(String token, Map<String, String> query) throws ApiError {
        if (playerAwards == null) {
            playerAwards = resource("/awards.json").getAsJsonObject();
        }
        // Guests may list awards; they just never show as endorsed.
        User user = token == null ? null : tokens.get(token);
        JsonArray awards = new JsonArray();
        int playerId = requiredInt(query, "player_id");
        // A player with no entry gets an empty list, not 404.
        JsonArray stored = playerAwards.getAsJsonArray(String.valueOf(playerId));
        for (JsonElement item : stored == null ? new JsonArray() : stored) {
            JsonObject award = item.getAsJsonObject().deepCopy();
            // Built from the award's own match, tournament and category, so it finds what
            // endorsePlayer stored.
            Set<User> endorsers = endorsements.getOrDefault(awardKey(String.valueOf(playerId), award.get("match_id").getAsString(),
                    award.get("tournament_id").getAsString(), award.get("category").getAsString()), new HashSet<>());
            award.addProperty("endorse_count", endorsers.size());
            award.addProperty("is_endorsed", endorsers.contains(user) ? 1 : 0);
            awards.add(award);
        }
        return success(awards, null);
    }

    // The home screen: the feed from /feed.json (paged by 20, newest first, with each user's likes
    // and follows), its views and clicks, the matches, news and badges of its cards, followed
    // players, the user's notifications in /inbox.json (listed, counted when unread, removed),
    // profile progress (from the user's fields), the drawer's data, push
    // token, app version, new badges, the tournaments a user scores for, and uploaded photos
    // (served back under /media/).

    private JsonArray feed;
    /** When the stored feed items were posted: the time the feed was first read. */
    private long feedTime;
    /**
     * Per user, the ids of the feed items they like. Ids are strings, as feed.json has them.
     */
    private final Map<User, Set<String>> likedFeeds = new HashMap<>();
    /**
     * The current like count per feed item, seeded from total_likes when the feed is first read
     * and changed by like and unlike.
     */
    private final Map<String, Integer> feedLikes = new HashMap<>();
    /**
     * Per user, the player ids they follow. Only /player/follow writes it, and it only adds.
     */
    private final Map<User, Set<Integer>> followedPlayers = new HashMap<>();
    /**
     * Every view or click element posted, in order, from all users.
     */
    private final java.util.List<JsonElement> feedViews = new java.util.ArrayList<>();
    /**
     * Per user, the badges to announce. /badges/newly reads it and /badges/newly-view clears it.
     */
    private final Map<User, JsonArray> newBadges = new HashMap<>();
    /**
     * Uploaded bodies, by generated file name.
     */
    private final Map<String, byte[]> media = new HashMap<>();

    /**
     * inbox.json, read on first use. /notification/remove deletes from it in place.
     */
    private JsonArray inbox;

    /**
     * The users' notifications from /inbox.json, oldest first: notification_id, to (country code
     * and mobile), notification_msg, link_text, type, photo, time and is_read.
     */
    private JsonArray inbox() throws ApiError {
        if (inbox == null) {
            // The "to" member holds the country code and the mobile joined by a space, the same
            // form as the users key.
            inbox = resource("/inbox.json").getAsJsonArray();
        }
        return inbox;
    }

    private JsonArray feed() throws ApiError {
        if (feed == null) {
            feed = resource("/feed.json").getAsJsonArray();
            // Set once, when the feed is first read. /newsfeed/new compares against it.
            feedTime = System.currentTimeMillis();
            for (JsonElement item : feed) {
                JsonObject feedItem = item.getAsJsonObject();
                // Seeds the like counts, so a like always starts from the file's figure.
                feedLikes.put(feedItem.get("id").getAsString(), feedItem.get("total_likes").getAsInt());
            }
        }
        return feed;
    }

    /**
     * The part of a feed card of one of these item types (its data, or an element of its row)
     * whose idName member is id, or null.
     */
    private JsonObject feedPart(String idName, int id, int... itemTypes) throws ApiError {
        for (JsonElement item : feed()) {
            int itemType = item.getAsJsonObject().get("item_type").getAsInt();
            // Cards of other item types are skipped. The types are passed in by each caller.
            if (java.util.Arrays.stream(itemTypes).noneMatch(t -> t == itemType)) {
                continue;
            }
            JsonElement data = item.getAsJsonObject().get("data");
            // A card's data may be an array of parts or a single object; both are searched.
            for (JsonElement part : data.isJsonArray() ? data.getAsJsonArray() : java.util.List.of(data)) {
                // A part without the id member is skipped instead of failing.
                if (part.getAsJsonObject().has(idName) && part.getAsJsonObject().get(idName).getAsInt() == id) {
                    return part.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** How long ago the time (yyyy-MM-ddTHH:mm:ss) was, e.g. "3 hours ago". */
    private static String ago(String time) {
        // Parses a local date-time without a zone; text in another format makes the parse throw,
        // and handle answers 400.
        long minutes = java.time.Duration.between(java.time.LocalDateTime.parse(time), java.time.LocalDateTime.now()).toMinutes();
        if (minutes < 60) {
            return minutes + " minutes ago";
        }
        // Integer division. For example, 150 minutes gives "2 hours ago" and 3000 gives "2 days
        // ago".
        return minutes < 24 * 60 ? minutes / 60 + " hours ago" : minutes / (24 * 60) + " days ago";
    }

    /**
     * The item as this user sees it: the current like count, is_like and is_follow/is_favourite; a
     * poll card (its data's survey_id) holds the stored poll as the user sees it (votes, is_applied,
     * its own options).
     */
    private JsonObject feedItemFor(User user, JsonObject item) throws ApiError {
        // Works on a copy, so per-user flags never land in the shared feed.
        JsonObject copy = item.deepCopy();
        String id = copy.get("id").getAsString();
        // Taken from feedLikes, so it includes likes made at runtime.
        copy.addProperty("total_likes", feedLikes.get(id));
        // A guest has liked nothing.
        copy.addProperty("is_like", user != null && likedFeeds.getOrDefault(user, Set.of()).contains(id) ? 1 : 0);
        JsonElement data = copy.get("data");
        Iterable<JsonElement> parts = data.isJsonArray() ? data.getAsJsonArray() : java.util.List.of(data);
        for (JsonElement part : parts) {
            JsonObject object = part.getAsJsonObject();
            // is_follow is rewritten only on parts that already carry it and a player_id.
            if (object.has("is_follow") && object.has("player_id")) {
                object.addProperty("is_follow", user != null && followedPlayers.getOrDefault(user, Set.of()).contains(object.get("player_id").getAsInt()) ? 1 : 0);
            }
            // Likewise, is_favourite is rewritten only on parts that already carry it and a
            // tournament_id.
            if (object.has("tournament_id") && object.has("is_favourite")) {
                object.addProperty("is_favourite", user != null && favouriteTournaments.getOrDefault(user, Set.of()).contains(object.get("tournament_id").getAsInt()) ? 1 : 0);
            }
            // A poll card gets every member of the user's view of the stored survey, overwriting
            // members of the same name.
            if (object.has("survey_id")) {
                for (Map.Entry<String, JsonElement> field : survey(quizPoll(object.get("survey_id").getAsInt()), user).entrySet()) {
                    object.add(field.getKey(), field.getValue());
                }
            }
        }
        return copy;
    }

    /**
     * profiles.json, read on first use.
     */
    private JsonObject profileScreensData;

    /**
     * Screens that list what profiles.json stores: the refer-and-earn steps of a signed-in user,
     * a team's members with their matches, runs and wickets for it,
     * the premium features (the list, or one by its type), and a team's leaderboard: the
     * players of its batting record, ranked by runs, the bar showing their share of the top score;
     * a player's totals over their teams' records, and the players they follow or who follow them
     * (each with whether the signed-in user follows them); a tournament's points table, group by
     * group (the stored groups and those added to it), worked out from its results (2 points a
     * win, 1 a tie or no result; net run rate from the runs and balls of the completed matches).
     */
    private JsonObject profileScreens(String path, String token, Map<String, String> query) throws ApiError {
        if (profileScreensData == null) {
            profileScreensData = resource("/profiles.json").getAsJsonObject();
        }
        switch (path) {
            case "/user/refer-earn":
                // Called only for its check: the steps need a signed-in user but are the same for
                // everyone.
                userOf(token);
                return success(profileScreensData.getAsJsonArray("refer_earn_steps").deepCopy(), null);
            case "/premium/features": {
                JsonArray features = new JsonArray();
                for (JsonElement feature : profileScreensData.getAsJsonArray("premium_features")) {
                    // The list leaves out each feature's details and case studies;
                    // /premium/feature returns those.
                    features.add(without(feature.getAsJsonObject(), "details", "case_studies"));
                }
                return success(features, null);
            }
            case "/premium/feature":
                for (JsonElement feature : profileScreensData.getAsJsonArray("premium_features")) {
                    // The type must match exactly. A missing type matches nothing, so the request
                    // gets 404.
                    if (feature.getAsJsonObject().get("type").getAsString().equals(query.get("type"))) {
                        return success(feature.deepCopy(), null);
                    }
                }
                throw new ApiError(404, "No premium feature of type " + query.get("type"));
            case "/team/leaderboard": {
                int teamId = requiredInt(query, "team_id");
                java.util.List<JsonObject> records = new java.util.ArrayList<>();
                for (JsonElement record : profileScreensData.getAsJsonArray("team_records")) {
                    if (record.getAsJsonObject().get("team_id").getAsInt() == teamId) {
                        records.add(record.getAsJsonObject());
                    }
                }
                // Highest runs first, so the first record afterwards holds the top score.
                records.sort((a, b) -> b.get("runs").getAsInt() - a.get("runs").getAsInt());
                JsonArray rows = new JsonArray();
                for (JsonObject record : records) {
                    JsonObject player = findById("players", "player_id", record.get("player_id").getAsInt());
                    JsonObject row = new JsonObject();
                    row.add("player_id", record.get("player_id"));
                    row.add("name", player.get("name"));
                    row.add("profile_photo", player.get("profile_photo"));
                    row.add("team_name", findById("teams", "team_id", teamId).get("team_name"));
                    // The detail string carries HTML bold markup around the runs, which the app
                    // renders.
                    row.addProperty("detail", "<b>" + record.get("runs").getAsInt() + "</b> runs in " + record.get("matches").getAsInt() + " matches");
                    row.addProperty("more_details", record.get("wickets").getAsInt() + " wickets");
                    // The bar as a share of the leader's runs, in integer percent. For example, 45
                    // against a top score of 90 gives 50, and the leader's own bar is 100.
                    row.addProperty("progress_rate", record.get("runs").getAsInt() * 100 / records.get(0).get("runs").getAsInt());
                    rows.add(row);
                }
                return success(rows, null);
            }
            case "/player/stats": {
                // Totals over every team record of the player.
                int[] totals = playerTotals(requiredInt(query, "player_id"));
                JsonArray states = new JsonArray();
                String[] titles = {"Teams", "Matches", "Runs", "Wickets"};
                for (int i = 0; i < titles.length; i++) {
                    JsonObject state = new JsonObject();
                    state.addProperty("title", titles[i]);
                    state.addProperty("value", String.valueOf(totals[i]));
                    states.add(state);
                }
                return success(states, null);
            }
            case "/player/follows": {
                int playerId = requiredInt(query, "player_id");
                // "1" lists the players this player follows; any other value lists the players who
                // follow them.
                boolean following = "1".equals(query.get("following"));
                // A guest, or a token that is not known, sees nobody as followed instead of
                // getting a 401.
                Set<Integer> followed = token == null || !tokens.containsKey(token) ? new HashSet<>()
                        : followedPlayers.getOrDefault(userOf(token), new HashSet<>());
                JsonArray players = new JsonArray();
                for (JsonElement entry : profileScreensData.getAsJsonArray("player_follows")) {
                    int follower = entry.getAsJsonObject().get("player_id").getAsInt();
                    for (JsonElement followee : entry.getAsJsonObject().getAsJsonArray("follows")) {
                        int shown = following ? followee.getAsInt() : follower;
                        // Skips pairs that do not involve this player on the side asked for.
                        if ((following ? follower : followee.getAsInt()) != playerId) {
                            continue;
                        }
                        JsonObject player = findById("players", "player_id", shown);
                        JsonObject row = new JsonObject();
                        row.addProperty("player_id", shown);
                        row.add("name", player.get("name"));
                        row.add("photo", player.get("profile_photo"));
                        row.add("city_name", player.get("city_name"));
                        row.addProperty("is_follow", followed.contains(shown) ? 1 : 0);
                        // Each row carries the listed player's own totals over all their records.
                        int[] totals = playerTotals(shown);
                        row.addProperty("matches", String.valueOf(totals[1]));
                        row.addProperty("runs", String.valueOf(totals[2]));
                        row.addProperty("wickets", String.valueOf(totals[3]));
                        players.add(row);
                    }
                }
                return success(players, null);
            }
            case "/team/members": {
                JsonObject team = findById("teams", "team_id", requiredInt(query, "team_id"));
                if (team == null) {
                    throw new ApiError(404, "No team has this id");
                }
                Set<Integer> followed = token == null || !tokens.containsKey(token) ? new HashSet<>()
                        : followedPlayers.getOrDefault(userOf(token), new HashSet<>());
                JsonArray members = new JsonArray();
                // In the order the team's member ids are stored.
                for (JsonElement playerId : team.getAsJsonArray("player_ids")) {
                    JsonObject player = findById("players", "player_id", playerId.getAsInt());
                    JsonObject row = new JsonObject();
                    row.add("player_id", playerId);
                    row.add("name", player.get("name"));
                    // The photo member is left out when it is empty.
                    if (!player.get("profile_photo").getAsString().isEmpty()) {
                        row.add("photo", player.get("profile_photo"));
                    }
                    row.add("city_name", player.get("city_name"));
                    row.addProperty("is_follow", followed.contains(playerId.getAsInt()) ? 1 : 0);
                    // Zeros when the player has no record for this team. If there are several, the
                    // last one wins.
                    int[] record = {0, 0, 0};
                    for (JsonElement element : profileScreensData.getAsJsonArray("team_records")) {
                        JsonObject teamRecord = element.getAsJsonObject();
                        if (teamRecord.get("team_id").getAsInt() == team.get("team_id").getAsInt()
                                && teamRecord.get("player_id").getAsInt() == playerId.getAsInt()) {
                            record = new int[]{teamRecord.get("matches").getAsInt(), teamRecord.get("runs").getAsInt(), teamRecord.get("wickets").getAsInt()};
                        }
                    }
                    row.addProperty("matches", String.valueOf(record[0]));
                    row.addProperty("runs", String.valueOf(record[1]));
                    row.addProperty("wickets", String.valueOf(record[2]));
                    members.add(row);
                }
                return success(members, null);
            }
            case "/tournament/standings": {
                int tournamentId = requiredInt(query, "tournament_id");
                // The tournament's groups in the data file, then those added to it (tournament/add-group).
                java.util.List<JsonObject> stored = new java.util.ArrayList<>();
                for (JsonElement element : profileScreensData.getAsJsonArray("tournament_groups")) {
                    if (element.getAsJsonObject().get("tournament_id").getAsInt() == tournamentId) {
                        stored.add(element.getAsJsonObject());
                    }
                }
                for (JsonElement element : tournamentGroups.getOrDefault(tournamentId, new JsonArray())) {
                    JsonObject added = new JsonObject();
                    added.add("group_name", element.getAsJsonObject().get("group_name"));
                    JsonArray teamIds = new JsonArray();
                    // Groups added at runtime keep whole team objects, so their team ids are
                    // pulled out to the same shape as the stored groups.
                    for (JsonElement team : element.getAsJsonObject().getAsJsonArray("teams")) {
                        teamIds.add(team.getAsJsonObject().get("team_id"));
                    }
                    added.add("team_ids", teamIds);
                    stored.add(added);
                }
                JsonArray groups = new JsonArray();
                for (JsonObject group : stored) {
                    java.util.List<JsonObject> rows = new java.util.ArrayList<>();
                    for (JsonElement teamId : group.getAsJsonArray("team_ids")) {
                        // Each team's row is worked out fresh from the results.
                        rows.add(standing(tournamentId, teamId.getAsInt()));
                    }
                    // Sorted by points, highest first, then by net run rate, parsed back from its
                    // signed text.
                    rows.sort((a, b) -> b.get("points").getAsInt() != a.get("points").getAsInt()
                            ? b.get("points").getAsInt() - a.get("points").getAsInt()
                            : Double.compare(b.get("net_rr").getAsDouble(), a.get("net_rr").getAsDouble()));
                    JsonArray teams = new JsonArray();
                    rows.forEach(teams::add);
                    JsonObject standings = new JsonObject();
                    standings.add("group_name", group.get("group_name"));
                    standings.add("teams", teams);
                    groups.add(standings);
                }
                return success(groups, null);
            }
            default:
                throw new ApiError(404, "No such endpoint: " + path);
        }
    }

    /** A team's line in a tournament's points table, from the tournament's results. */
    private JsonObject standing(int tournamentId, int teamId) throws ApiError {
        int matches = 0, won = 0, lost = 0, tied = 0, noResult = 0;
        int runsFor = 0, ballsFaced = 0, runsAgainst = 0, ballsBowled = 0;
        for (JsonElement element : profileScreensData.getAsJsonArray("tournament_results")) {
            JsonObject result = element.getAsJsonObject();
            boolean isA = result.get("team_a_id").getAsInt() == teamId;
            // Skips results from other tournaments and those where the team is neither side.
            if (result.get("tournament_id").getAsInt() != tournamentId || !isA && result.get("team_b_id").getAsInt() != teamId) {
                continue;
            }
            matches++;
            int winner = result.get("winner_id").getAsInt();
            // Winner -1 is a no result. It counts as a match and a point, but adds no runs or
            // balls to the net run rate.
            if (winner == -1) {
                noResult++;
                continue;
            }
            // Winner 0 is a tie, worth a point; it counts toward the net run rate like a result.
            if (winner == 0) {
                tied++;
            } else if (winner == teamId) {
                won++;
            } else {
                lost++;
            }
            // Picks the member prefixes so the team's own runs and balls are always "us".
            String us = isA ? "team_a_" : "team_b_";
            String them = isA ? "team_b_" : "team_a_";
            runsFor += result.get(us + "runs").getAsInt();
            ballsFaced += result.get(us + "balls").getAsInt();
            runsAgainst += result.get(them + "runs").getAsInt();
            ballsBowled += result.get(them + "balls").getAsInt();
        }
        // For-rate minus against-rate. For example, 300 runs off 240 balls (7.5) against 280 off
        // 240 (7.0) gives +0.500. A zero ball count gives 0 for that side.
        double netRr = (ballsFaced == 0 ? 0 : runsFor * 6.0 / ballsFaced) - (ballsBowled == 0 ? 0 : runsAgainst * 6.0 / ballsBowled);
        JsonObject row = new JsonObject();
        row.addProperty("team_id", teamId);
        // team_name comes from teams.json. A team missing there gets no name member.
        for (JsonElement team : teamsData().getAsJsonArray("teams")) {
            if (team.getAsJsonObject().get("team_id").getAsInt() == teamId) {
                row.add("team_name", team.getAsJsonObject().get("team_name"));
            }
        }
        row.addProperty("team_logo", "");
        row.addProperty("matches", String.valueOf(matches));
        row.addProperty("won", String.valueOf(won));
        row.addProperty("lost", String.valueOf(lost));
        row.addProperty("tied", String.valueOf(tied));
        // Draws are not tracked, so "0" is always sent.
        row.addProperty("drawn", "0");
        row.addProperty("no_result", String.valueOf(noResult));
        // 2 points a win and 1 for a tie or a no result. For example, 3 wins and 1 tie give 7.
        row.addProperty("points", String.valueOf(2 * won + tied + noResult));
        // Three decimals with an explicit sign and a dot whatever the locale, for example "+0.500"
        // or "-1.250".
        row.addProperty("net_rr", String.format(java.util.Locale.US, "%+.3f", netRr));
        return row;
    }

    /** A player's teams, matches, runs and wickets, summed over their team records. */
    private int[] playerTotals(int playerId) {
        // Holds teams, matches, runs and wickets. The team count is the number of records the
        // player has.
        int[] totals = new int[4];
        for (JsonElement element : profileScreensData.getAsJsonArray("team_records")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("player_id").getAsInt() == playerId) {
                totals[0]++;
                totals[1] += record.get("matches").getAsInt();
                totals[2] += record.get("runs").getAsInt();
                totals[3] += record.get("wickets").getAsInt();
            }
        }
        return totals;
    }

    private JsonObject home(String path, String token, JsonObject body, Map<String, String> query, HttpExchange exchange) throws ApiError {
        // Null for guests. The routes below that need a user call userOf themselves.
        User user = token == null ? null : tokens.get(token);
        JsonObject data = new JsonObject();
        switch (path) {
            case "/newsfeed": {
                long page = query.containsKey("page") ? Long.parseLong(query.get("page")) : 1;
                // 20 a page by default, pages from 1.
                int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 20;
                JsonArray items = new JsonArray();
                JsonArray all = feed();
                // For example, page 2 takes items 20 to 39; a page past the end is empty.
                for (long i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
                    items.add(feedItemFor(user, all.get((int) i).getAsJsonObject()));
                }
                boolean hasNextPage = all.size() > page * limit;
                JsonObject pageJson = new JsonObject();
                pageJson.addProperty("has_next_page", hasNextPage);
                // 0 marks the last page.
                pageJson.addProperty("next_page", hasNextPage ? page + 1 : 0);
                // Echoes the client's datetime when given, otherwise the server's current time.
                pageJson.addProperty("datetime", query.containsKey("datetime") ? Long.parseLong(query.get("datetime")) : System.currentTimeMillis());
                pageJson.addProperty("serverdatetime", System.currentTimeMillis());
                JsonObject reply = success(items, null);
                reply.add("page", pageJson);
                return reply;
            }
            case "/newsfeed/new": {
                // Without datetime every item counts as new.
                long since = query.containsKey("datetime") ? Long.parseLong(query.get("datetime")) : 0;
                JsonArray items = new JsonArray();
                for (JsonElement item : feed()) {
                    // All stored items share feedTime, so either every item is new, when since is
                    // earlier, or none is.
                    if (feedTime > since) {
                        items.add(feedItemFor(user, item.getAsJsonObject()));
                    }
                }
                JsonObject pageJson = new JsonObject();
                pageJson.addProperty("serverdatetime", System.currentTimeMillis());
                JsonObject reply = success(items, null);
                reply.add("page", pageJson);
                return reply;
            }
            case "/newsfeed/like": {
                user = userOf(token);
                String id = query.get("newsfeed_id");
                // Reading the feed first makes sure feedLikes is seeded before the id is checked.
                feed();
                if (id == null || !feedLikes.containsKey(id)) {
                    throw new ApiError(404, "No feed item has this id");
                }
                Set<String> liked = likedFeeds.computeIfAbsent(user, u -> new HashSet<>());
                // "like" likes; any other action, or none, unlikes.
                boolean like = "like".equals(query.get("action"));
                // Set.add and remove return true only on a real change, so a repeated like or
                // unlike leaves the count alone. For example, 10 likes become 11 after a like and
                // stay 11 after a second like.
                if (like && liked.add(id)) {
                    feedLikes.merge(id, 1, Integer::sum);
                } else if (!like && liked.remove(id)) {
                    feedLikes.merge(id, -1, Integer::sum);
                }
                data.addProperty("newsfeed_id", id);
                data.addProperty("total_likes", feedLikes.get(id));
                data.addProperty("is_like", liked.contains(id) ? 1 : 0);
                return success(data, null);
            }
            case "/newsfeed/likes": {
                // The users who like the item (their likes stored by /newsfeed/like), as players, by id.
                String id = query.get("newsfeed_id");
                // Seeds feedLikes, so the id check works even when nobody has read the feed yet.
                feed();
                if (id == null || !feedLikes.containsKey(id)) {
                    throw new ApiError(404, "No feed item has this id");
                }
                java.util.List<User> likers = new java.util.ArrayList<>();
                for (Map.Entry<User, Set<String>> liked : likedFeeds.entrySet()) {
                    if (liked.getValue().contains(id)) {
                        likers.add(liked.getKey());
                    }
                }
                // Ordered by user id, since the map's own order is arbitrary.
                likers.sort(Comparator.comparingInt(u -> u.json.get("user_id").getAsInt()));
                JsonArray players = new JsonArray();
                for (User liker : likers) {
                    JsonObject player = new JsonObject();
                    player.add("player_id", liker.json.get("user_id"));
                    player.add("name", liker.json.get("name"));
                    player.add("photo", liker.json.get("profile_photo"));
                    players.add(player);
                }
                return success(players, null);
            }
            case "/newsfeed/view-click":
            case "/newsfeed/sponsored-view-click": {
                // Called only for its check: a token is needed to post views.
                userOf(token);
                // Parses the raw bytes kept by readBody. An array adds each element separately;
                // anything else is added as one element.
                JsonElement views = JsonParser.parseString(new String((byte[]) exchange.getAttribute("raw_body"), StandardCharsets.UTF_8));
                if (views.isJsonArray()) {
                    views.getAsJsonArray().forEach(feedViews::add);
                } else {
                    feedViews.add(views);
                }
                // The count of every view stored, across all users.
                data.addProperty("count", feedViews.size());
                return success(data, null);
            }
            case "/news/detail": {
                // Searches only feed cards whose item_type is one of these four.
                JsonObject news = feedPart("news_id", requiredInt(query, "news_id"), 8, 19, 28, 29);
                if (news == null) {
                    throw new ApiError(404, "No news has this id");
                }
                return success(news.deepCopy(), null);
            }
            case "/player/follow": {
                user = userOf(token);
                // The id is not checked against any player list. Following twice leaves one entry.
                int playerId = Integer.parseInt(required(body, "player_id"));
                followedPlayers.computeIfAbsent(user, u -> new HashSet<>()).add(playerId);
                data.addProperty("player_id", playerId);
                data.addProperty("is_follow", 1);
                data.addProperty("message", "You follow this player now");
                return success(data, null);
            }
            case "/notification/count": {
                user = userOf(token);
                int unread = 0;
                for (JsonElement notification : inbox()) {
                    JsonObject n = notification.getAsJsonObject();
                    // Counts only this user's notifications that are still unread.
                    if (n.get("to").getAsString().equals(user.json.get("country_code").getAsString() + " " + user.json.get("mobile").getAsString())
                            && n.get("is_read").getAsInt() == 0) {
                        unread++;
                    }
                }
                data.addProperty("count", unread);
                return success(data, null);
            }
            case "/notification/list":
            case "/notification/remove": {
                user = userOf(token);
                // Notifications are addressed in the same "code mobile" form as the users key.
                String to = user.json.get("country_code").getAsString() + " " + user.json.get("mobile").getAsString();
                JsonArray mine = new JsonArray();
                // Walks from the end of the array, so the list comes out newest first, and
                // removing index i leaves the indexes still to visit unchanged.
                for (int i = inbox().size() - 1; i >= 0; i--) {
                    JsonObject n = inbox().get(i).getAsJsonObject();
                    if (!n.get("to").getAsString().equals(to)) {
                        continue;
                    }
                    // The id is required only once a notification of this user is reached. A user
                    // with none gets the 404 below even without an id.
                    if (path.equals("/notification/remove") && n.get("notification_id").getAsInt() == requiredInt(query, "notification_id")) {
                        // Deletes from the cached inbox, so the notification is gone from later
                        // lists and counts.
                        inbox().remove(i);
                        data.addProperty("message", "Notification removed");
                        return success(data, null);
                    }
                    JsonObject copy = without(n, "to");
                    // READ or UNREAD, taken from is_read.
                    copy.addProperty("status", n.get("is_read").getAsInt() == 1 ? "READ" : "UNREAD");
                    copy.addProperty("ago", ago(n.get("time").getAsString()));
                    mine.add(copy);
                }
                // For /notification/remove, reaching this line means none of the user's
                // notifications had the id.
                if (path.equals("/notification/remove")) {
                    throw new ApiError(404, "You have no notification with this id");
                }
                return success(mine, null);
            }
            case "/player/progress": {
                user = userOf(token);
                // Eight fields make up the profile, so each filled one adds an eighth.
                String[] fields = {"name", "mobile", "country_code", "city_id", "profile_photo", "email", "date_of_birth", "gender"};
                int filled = 0;
                for (String field : fields) {
                    JsonElement value = user.json.get(field);
                    // A field counts when it is present, not empty and not "0", so a city_id of 0
                    // counts as unset.
                    if (value != null && !value.isJsonNull() && !value.getAsString().isEmpty() && !value.getAsString().equals("0")) {
                        filled++;
                    }
                }
                // Integer percent. For example, 5 of 8 gives 62.
                data.addProperty("progress", 100 * filled / fields.length);
                return success(data, null);
            }
            case "/match/type": {
                int matchId = requiredInt(query, "match_id");
                for (JsonElement item : feed()) {
                    JsonElement match = item.getAsJsonObject().get("data");
                    // Only cards whose data is a single object are looked at.
                    if (match.isJsonObject() && match.getAsJsonObject().has("match_id") && match.getAsJsonObject().get("match_id").getAsInt() == matchId) {
                        data.addProperty("match_id", matchId);
                        data.add("type", match.getAsJsonObject().get("type"));
                        return success(data, null);
                    }
                }
                throw new ApiError(404, "No match has this id");
            }
            case "/match/scoreboard": {
                int matchId = requiredInt(query, "match_id");
                // Finds the match among the de-duplicated feed matches.
                for (JsonElement match : feedMatches()) {
                    if (match.getAsJsonObject().get("match_id").getAsInt() == matchId) {
                        // With the match's boundaries, MVP table, officials, notes, video streams and sponsors
                        // (scoreboard.json, by match id).
                        JsonObject board = match.getAsJsonObject().deepCopy();
                        JsonObject extras = scoreboardData().getAsJsonObject(String.valueOf(matchId));
                        // Each member of scoreboard.json's entry for this match id is copied onto
                        // the board. A match with no entry keeps only its feed card.
                        for (String key : extras == null ? new HashSet<String>() : extras.keySet()) {
                            board.add(key, extras.get(key).deepCopy());
                        }
                        // is_scorer is 1 only when a signed-in user scores the match's tournament
                        // in teams.json.
                        board.addProperty("is_scorer", scoresMatch(user, board) ? 1 : 0);
                        return success(board, null);
                    }
                }
                throw new ApiError(404, "No match has this id");
            }
            case "/match/remove-official": {
                int matchId = Integer.parseInt(required(body, "match_id"));
                for (JsonElement match : feedMatches()) {
                    // For each feed match with this id, a user who does not score its tournament
                    // gets 403. userOf also gives 401 when the token is missing.
                    if (match.getAsJsonObject().get("match_id").getAsInt() == matchId && !scoresMatch(userOf(token), match.getAsJsonObject())) {
                        throw new ApiError(403, "Only the match's scorer can remove its officials");
                    }
                }
                JsonObject extras = scoreboardData().getAsJsonObject(String.valueOf(matchId));
                // The officials array inside scoreboard.json's stored data, so a removal also
                // disappears from later scoreboards.
                JsonArray officials = extras == null ? new JsonArray() : extras.getAsJsonArray("officials");
                for (int i = 0; i < officials.size(); i++) {
                    // Ids are compared as text, so a number and its string form match.
                    if (officials.get(i).getAsJsonObject().get("official_id").getAsString().equals(required(body, "official_id"))) {
                        officials.remove(i);
                        return success(data, "Official removed");
                    }
                }
                throw new ApiError(404, "The match has no official with this id");
            }
            case "/user/side-menu": {
                JsonArray polls = new JsonArray();
                JsonArray quizzes = new JsonArray();
                for (JsonElement item : quizData()) {
                    JsonObject entry = new JsonObject();
                    // Each quiz or poll's survey id goes into one of the two lists, according to
                    // is_quiz.
                    entry.add("user_enagagement_id", item.getAsJsonObject().get("survey_id"));
                    (item.getAsJsonObject().get("is_quiz").getAsInt() == 1 ? quizzes : polls).add(entry);
                }
                data.add("poll", polls);
                data.add("quiz", quizzes);
                data.addProperty("is_campaign_start", 0);
                return success(data, null);
            }
            case "/user/push-token":
                // The push token is stored on the profile, so it is also in the profile copies
                // that later replies send.
                userOf(token).json.addProperty("push_token", required(body, "push_token"));
                return success(data, "Push token saved");
            case "/user/app-version":
                userOf(token).json.addProperty("app_version", query.get("app_version"));
                return success(data, "App version saved");
            case "/badges/newly":
                // A copy, so the app cannot change the stored list through the reply.
                return success(newBadges.getOrDefault(userOf(token), new JsonArray()).deepCopy(), null);
            case "/badges/newly-view":
                // Viewing clears the user's new badges.
                newBadges.remove(userOf(token));
                return success(data, null);
            case "/badges/detail": {
                // Badges are looked up among the parts of feed cards of item type 5, by their id
                // member.
                JsonObject badge = feedPart("id", requiredInt(query, "gamification_id"), 5);
                if (badge == null) {
                    throw new ApiError(404, "No badge has this id");
                }
                return success(badge.deepCopy(), null);
            }
            case "/media/upload": {
                user = userOf(token);
                // The whole request body is kept as it was sent, including any multipart framing.
                byte[] raw = (byte[]) exchange.getAttribute("raw_body");
                // Names follow the number of uploads: photo1.jpg, photo2.jpg and so on.
                String name = "photo" + (media.size() + 1) + ".jpg";
                media.put(name, raw);
                // The URL points at this server's own port and a /media/ path.
                String url = "http://127.0.0.1:" + port() + "/media/" + name;
                data.addProperty("url", url);
                // With a tournament_id the photo joins that tournament's media list, which
                // perTournament creates when it is missing. Without one, it becomes the user's
                // profile photo.
                if (query.containsKey("tournament_id")) {
                    // A tournament's photo joins its media, under a media id of its own.
                    JsonObject item = new JsonObject();
                    // 1000 plus the number of uploads, so the third upload gets 1003.
                    item.addProperty("media_id", 1000 + media.size());
                    item.addProperty("media_url", url);
                    item.addProperty("is_photo", 1);
                    item.addProperty("uploaded_by", user.json.get("user_id").getAsInt());
                    item.addProperty("uploaded_by_id", user.json.get("user_id").getAsInt());
                    perTournament("media", requiredInt(query, "tournament_id")).add(item);
                    data.addProperty("media_id", item.get("media_id").getAsInt());
                    return success(data, "Photo uploaded");
                }
                user.json.addProperty("profile_photo", url);
                return success(data, "Photo uploaded");
            }
            default:
                throw new ApiError(404, "No such endpoint: " + path);
        }
    }

    // The booking lists: grounds (from /grounds.json), tournament organizers (read from /grounds.json with the grounds,
    // then kept in memory, tournament_organizer_id to its JSON) and the sort options of both. Pages hold 10 rows and
    // are numbered from 1; next_page 0 ends a list.

    private final Map<Integer, JsonObject> organizers = new java.util.LinkedHashMap<>();
    // Coaching academies by coaching_id (from /grounds.json too, then kept in memory with those registered and edited
    // here), each with its owner's mobile in owner_mobile.
    private final Map<Integer, JsonObject> academies = new java.util.LinkedHashMap<>();

    private JsonObject booking(String path, String token, JsonObject body, Map<String, String> query) throws ApiError {
        groundsData(); // fills organizers and academies on first use
        switch (path) {
            case "/ground/list": {
                // Both coordinates are optional. Absent, they are 0, which means no distances are
                // worked out.
                double lat = query.containsKey("latitude") ? Double.parseDouble(query.get("latitude")) : 0;
                double lng = query.containsKey("longitude") ? Double.parseDouble(query.get("longitude")) : 0;
                java.util.List<JsonObject> found = new java.util.ArrayList<>();
                for (JsonElement item : groundsData().getAsJsonArray("grounds")) {
                    JsonObject ground = item.getAsJsonObject().deepCopy();
                    // The city filter is passed as text; see inCities.
                    if (inCities(query.get("filter"), ground.get("city_name").getAsString())) {
                        if (lat != 0 || lng != 0) {
                            // The distance is worked out per ground from the caller's position.
                            ground.addProperty("distance", distanceKm(lat, lng, ground.get("latitude").getAsDouble(), ground.get("longitude").getAsDouble()));
                        }
                        found.add(ground);
                    }
                }
                // Sorting is by distance when a position was sent, unless sort_by is "name".
                boolean byDistance = (lat != 0 || lng != 0) && !"name".equals(query.get("sort_by"));
                if ("price".equals(query.get("sort_by"))) {
                    // Price sorting comes first. An empty price sorts last.
                    found.sort(java.util.Comparator.comparingDouble(g -> g.get("price").getAsString().isEmpty() ? Double.MAX_VALUE : Double.parseDouble(g.get("price").getAsString())));
                } else if (byDistance) {
                    found.sort(java.util.Comparator.comparingDouble(g -> g.get("distance").getAsDouble()));
                } else {
                    // Otherwise, by name.
                    found.sort(java.util.Comparator.comparing(g -> g.get("name").getAsString()));
                }
                // bookingPage has a fixed page size of 10.
                return bookingPage(found, query);
            }
            case "/ecosystem/sort-by": {
                JsonArray options = new JsonArray();
                String type = query.getOrDefault("type", "");
                // The sort options depend on the screen's type; any other type gets 400.
                String[][] values = "GROUND".equals(type)
                        ? new String[][]{{"Nearest", "distance"}, {"Name", "name"}, {"Price", "price"}}
                        : "ORGANIZER".equals(type) ? new String[][]{{"Name", "name"}, {"Newest", "newest"}} : null;
                if (values == null) {
                    throw new ApiError(400, "type must be GROUND or ORGANIZER");
                }
                for (String[] value : values) {
                    JsonObject option = new JsonObject();
                    option.addProperty("title", value[0]);
                    option.addProperty("value", value[1]);
                    options.add(option);
                }
                return success(options, null);
            }
            case "/tournament-organizer/list": {
                java.util.List<JsonObject> found = new java.util.ArrayList<>();
                // The organizers in file order; updates made through organizer() show here.
                for (JsonObject organizer : organizers.values()) {
                    if (inCities(query.get("filter"), organizer.get("city_names").getAsString())) {
                        found.add(organizer.deepCopy());
                    }
                }
                if ("newest".equals(query.get("sort_by"))) {
                    // "newest" is file order reversed, so the last organizer in the file comes
                    // first.
                    java.util.Collections.reverse(found);
                } else {
                    // Otherwise, by name.
                    found.sort(java.util.Comparator.comparing(o -> o.get("name").getAsString()));
                }
                return bookingPage(found, query);
            }
            case "/association/batches": {
                // An association's batches are the teams of /teams.json.
                userOf(token);
                // Every team is a batch, with only its id, name and city.
                java.util.List<JsonObject> found = new java.util.ArrayList<>();
                for (JsonElement item : teamsData().getAsJsonArray("teams")) {
                    JsonObject team = item.getAsJsonObject();
                    JsonObject batch = new JsonObject();
                    batch.add("team_id", team.get("team_id"));
                    batch.add("team_name", team.get("team_name"));
                    batch.add("city_name", team.get("city_name"));
                    found.add(batch);
                }
                return batchPage(found, query);
            }
            case "/association/batch-players": {
                userOf(token);
                int teamId = requiredInt(query, "team_id");
                // The batch must be a team in teams.json; otherwise 404.
                JsonObject team = requireById(teamsData().getAsJsonArray("teams"), "team_id", teamId, "No batch has this id");
                java.util.List<JsonObject> found = new java.util.ArrayList<>();
                // Follows the team's member order. A number with no player row in teams.json is
                // skipped.
                for (JsonElement mobile : team.getAsJsonArray("member_mobiles")) {
                    for (JsonElement item : teamsData().getAsJsonArray("players")) {
                        if (item.getAsJsonObject().get("mobile").getAsString().equals(mobile.getAsString())) {
                            JsonObject player = new JsonObject();
                            player.add("player_id", item.getAsJsonObject().get("player_id"));
                            player.add("name", item.getAsJsonObject().get("name"));
                            found.add(player);
                        }
                    }
                }
                return batchPage(found, query);
            }
            case "/academy/my": {
                // Academies belong to whoever owns the number stored as owner_mobile.
                String mobile = userOf(token).json.get("mobile").getAsString();
                JsonArray mine = new JsonArray();
                for (JsonObject academy : academies.values()) {
                    if (academy.get("owner_mobile").getAsString().equals(mobile)) {
                        mine.add(academy.deepCopy());
                    }
                }
                return success(mine, null);
            }
            case "/academy/remove": {
                String mobile = userOf(token).json.get("mobile").getAsString();
                JsonObject academy = academies.get(requiredInt(query, "academy_id"));
                // Another user's academy gets the same 404 as an unknown one.
                if (academy == null || !academy.get("owner_mobile").getAsString().equals(mobile)) {
                    throw new ApiError(404, "You have no academy with this id");
                }
                // Removing it from the map makes it gone from every list and detail reply.
                academies.remove(academy.get("coaching_id").getAsInt());
                return success(new JsonObject(), "Academy deleted");
            }
            case "/academy/detail": {
                // Anyone may read an academy's detail, signed in or not.
                JsonObject academy = academies.get(requiredInt(query, "academy_id"));
                if (academy == null) {
                    throw new ApiError(404, "No academy has this id");
                }
                return success(academy.deepCopy(), null);
            }
            case "/academy/add":
            case "/academy/update": {
                // A new academy is the user's, active and published; an edit changes one of the user's own.
                String mobile = userOf(token).json.get("mobile").getAsString();
                JsonObject academy;
                if (path.equals("/academy/add")) {
                    academy = new JsonObject();
                    int id = 0;
                    // The new id is one more than the highest in use. For example, ids 1 to 4 give
                    // 5.
                    for (int academyId : academies.keySet()) {
                        id = Math.max(id, academyId);
                    }
                    academy.addProperty("coaching_id", id + 1);
                    academy.addProperty("price", "");
                    academy.addProperty("media", "");
                    academy.addProperty("is_active", 1);
                    academy.addProperty("is_published", 1);
                    academy.addProperty("owner_mobile", mobile);
                } else {
                    // The academy_id comes from the body here. Without one the lookup uses 0 and
                    // gets 404.
                    academy = academies.get(body.has("academy_id") ? body.get("academy_id").getAsInt() : 0);
                    if (academy == null || !academy.get("owner_mobile").getAsString().equals(mobile)) {
                        throw new ApiError(404, "You have no academy with this id");
                    }
                }
                // The name is trimmed, and a blank one gets 400.
                String name = body.has("center_name") ? body.get("center_name").getAsString().trim() : "";
                if (name.isEmpty()) {
                    throw new ApiError(400, "Enter the academy's name");
                }
                academy.addProperty("center_name", name);
                for (String key : new String[]{"age_group", "address", "city_name"}) {
                    // The listed fields are overwritten on every save: an absent one becomes "".
                    academy.addProperty(key, body.has(key) ? body.get(key).getAsString().trim() : "");
                }
                // Stores a new academy and re-stores an edited one, under its coaching_id.
                academies.put(academy.get("coaching_id").getAsInt(), academy);
                return success(academy.deepCopy(), path.equals("/academy/add") ? "Academy registered" : "Academy updated");
            }
            default:
                throw new ApiError(404, "No such endpoint: " + path);
        }
    }

    // Team roster: players added to and removed from a team's player_ids (in /search.json, kept in
    // memory), each team player's skills, admin and captain flags, verifying a player by a code sent to
    // their number, creating, renaming, leaving and deleting a team, a match team's playing squad (of
    // the team's players), and contact-us messages.

    /** Player id to the code last sent to the player's number to verify them (/team/player/send-otp). */
    private final Map<Integer, String> playerOtps = new HashMap<>();
    /** Team id to player id to the player's roles in that team (player_skills, is_admin, is_captain). */
    private final Map<Integer, Map<Integer, JsonObject>> teamRoles = new HashMap<>();
    /**
     * Every contact-us body, in arrival order.
     */
    private final java.util.List<JsonObject> contactMessages = new java.util.ArrayList<>();

    /** The contact-us messages received (name, mobile, message, type, country_code), for the tests. */
    public java.util.List<JsonObject> contactMessages() {
        // The live list, so a test sees messages as soon as they arrive.
        return contactMessages;
    }

    /** Playing squads ("squad id/team id" to the ids of the team's players in it; a squad's id is its match's). */
    private final Map<String, Set<Integer>> playingSquads = new HashMap<>();

    /** The ids of the team's players in the playing squad, for the tests too. */
    public Set<Integer> playingSquad(int squadId, int teamId) {
        // Reading creates an empty squad, so the add route below and tests share one set.
        // LinkedHashSet keeps the order players were added.
        return playingSquads.computeIfAbsent(squadId + "/" + teamId, k -> new java.util.LinkedHashSet<>());
    }

    private JsonObject withRoles(int teamId, JsonObject player) {
        // A team with no roles, or a player without them, leaves the player as it is.
        JsonObject roles = teamRoles.getOrDefault(teamId, new HashMap<>()).get(player.get("player_id").getAsInt());
        if (roles != null) {
            for (Map.Entry<String, JsonElement> entry : roles.entrySet()) {
                // Changes the given object, so callers pass a copy.
                player.add(entry.getKey(), entry.getValue());
            }
        }
        return player;
    }

    /**
     * rosters.json, read on first use.
     */
    private JsonObject rostersData;

    /**
     * The team with who created it (created_by: that user's id, 0 while they have not signed in),
     * from /rosters.json, where users are named by their mobile number; a creator is the team's
     * admin (is_creator_team_admin).
     */
    private JsonObject withCreator(JsonObject team) throws ApiError {
        if (rostersData == null) {
            rostersData = resource("/rosters.json").getAsJsonObject();
        }
        // rosters.json names each stored team's creator by mobile number, keyed by the team id as
        // a string.
        JsonElement creator = rostersData.getAsJsonObject("team_creators").get(team.get("team_id").getAsString());
        // Teams created at runtime use the creator recorded here instead.
        if (teamCreators.containsKey(team.get("team_id").getAsInt())) {
            creator = new com.google.gson.JsonPrimitive(teamCreators.get(team.get("team_id").getAsInt()));
        }
        if (creator != null) {
            int createdBy = 0;
            for (User user : users.values()) {
                // Matches users by mobile only; the last match wins. A creator who has not signed
                // up leaves created_by at 0.
                if (user.json.get("mobile").getAsString().equals(creator.getAsString())) {
                    createdBy = user.json.get("user_id").getAsInt();
                }
            }
            team.addProperty("created_by", createdBy);
            // A known creator makes the team's creator its admin.
            team.addProperty("is_creator_team_admin", 1);
        }
        return team;
    }

    /** Teams created here: team id to the mobile number of the user who created it. */
    private final Map<Integer, String> teamCreators = new HashMap<>();

    /** The team name of the query, trimmed; a blank one is refused. */
    private static String teamNameOf(Map<String, String> query) throws ApiError {
        String name = query.get("team_name");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError(400, "team_name is required");
        }
        return name.trim();
    }

    /**
     * A new team of the user's, with the user (as a player of their id) its first player: in the rosters' teams
     * (/search.json) and in the Teams screen's lists (/teams.json), where the user is its member and, as its creator,
     * its admin; with a tournament_id, in that tournament's teams too.
     */
    private JsonObject createTeam(String token, Map<String, String> query) throws ApiError {
        User user = userOf(token);
        String mobile = user.json.get("mobile").getAsString();
        String name = teamNameOf(query);
        // tournament_id is optional, but a given one must be numeric and must exist.
        Integer tournamentId = query.containsKey("tournament_id") ? requiredInt(query, "tournament_id") : null;
        if (tournamentId != null) {
            requireById(tournamentsData().getAsJsonArray("tournaments"), "tournament_id", tournamentId, "No tournament has this id");
        }
        int creatorId = user.json.get("user_id").getAsInt();
        // The creator gets a player row in search.json, so the rosters can list them.
        if (findById("players", "player_id", creatorId) == null) {
            JsonObject player = new JsonObject();
            player.addProperty("player_id", creatorId);
            player.add("name", user.json.get("name"));
            player.add("profile_photo", user.json.get("profile_photo"));
            player.addProperty("city_name", "");
            searchData().getAsJsonArray("players").add(player);
        }
        // The new id is above every team in both files. For example, highest ids of 12 and 15 give
        // 16.
        int teamId = 0;
        for (JsonElement team : searchData().getAsJsonArray("teams")) {
            teamId = Math.max(teamId, team.getAsJsonObject().get("team_id").getAsInt());
        }
        for (JsonElement team : teamsData().getAsJsonArray("teams")) {
            teamId = Math.max(teamId, team.getAsJsonObject().get("team_id").getAsInt());
        }
        teamId++;
        JsonObject team = new JsonObject();
        team.addProperty("team_id", teamId);
        team.addProperty("team_name", name);
        team.addProperty("city_name", "");
        // Two copies: search.json's team holds member ids, and teams.json's holds member numbers.
        JsonObject rosterTeam = team.deepCopy();
        rosterTeam.add("player_ids", new JsonArray());
        rosterTeam.getAsJsonArray("player_ids").add(creatorId);
        searchData().getAsJsonArray("teams").add(rosterTeam);
        JsonObject listedTeam = team.deepCopy();
        JsonArray members = new JsonArray();
        members.add(mobile);
        listedTeam.add("member_mobiles", members);
        // A new team starts with no followers.
        listedTeam.add("follower_mobiles", new JsonArray());
        teamsData().getAsJsonArray("teams").add(listedTeam);
        // Recorded so withCreator reports this user as the creator and admin.
        teamCreators.put(teamId, mobile);
        if (tournamentId != null) {
            // The team also joins the tournament's team list in tournaments.json.
            perTournament("team_ids", tournamentId).add(teamId);
        }
        // The reply is the plain team, without either member list.
        return success(withCreator(team), "Team created");
    }

    /**
     * Adding a player by mobile number. check-exist answers the stored player of the user with this
     * number (a user's id is their player id), 404 when there is none; player/create makes a new
     * user and player of the number and puts them in the team (team_id); user/create (a scorer)
     * makes the user and player alone. A number that has a user already can't be created again.
     */
    private JsonObject playerByMobile(String path, String token, JsonObject body) throws ApiError {
        // Called only for its check: adding players needs a signed-in user.
        userOf(token);
        String countryCode = required(body, "country_code");
        String mobile = required(body, "mobile");
        // The exact country code and mobile pair, the same key signin uses.
        User user = users.get(countryCode + " " + mobile);
        if (path.equals("/player/check-exist")) {
            // Besides the user existing, a player row with the user's id must exist. A user who
            // signed in but never got one gets 404.
            JsonObject player = user == null ? null : findById("players", "player_id", user.json.get("user_id").getAsInt());
            if (player == null) {
                throw new ApiError(404, "No player has this number");
            }
            return success(withMobile(player.deepCopy(), user), null);
        }
        // Creating a user for a number that already has one gets 409.
        if (user != null) {
            throw new ApiError(409, "This number has a player already");
        }
        // The team is looked up before anything is made, so an unknown team gives 404 and no user
        // is created.
        JsonObject team = path.equals("/player/create") ? rosterTeam(Integer.parseInt(required(body, "team_id"))) : null;
        String name = required(body, "name").trim();
        // The id is shared by the new user and the new player.
        int id = newUserId();
        user = new User();
        // The name is set, so otpData reports is_new false when this user signs in later.
        user.json.addProperty("user_id", id);
        user.json.addProperty("name", name);
        user.json.addProperty("mobile", mobile);
        user.json.addProperty("country_code", countryCode);
        user.json.addProperty("city_id", body.has("city_id") ? body.get("city_id").getAsInt() : 0);
        user.json.addProperty("profile_photo", "");
        user.json.addProperty("is_pro", 0);
        user.json.addProperty("is_valid_device", 0);
        // The new user can sign in later with a verification code on this number.
        users.put(countryCode + " " + mobile, user);
        JsonObject player = new JsonObject();
        player.addProperty("player_id", id);
        player.addProperty("name", name);
        player.addProperty("profile_photo", "");
        player.addProperty("city_name", "");
        searchData().getAsJsonArray("players").add(player);
        if (team != null) {
            // For /player/create, the new player joins the team named in the body.
            team.getAsJsonArray("player_ids").add(id);
        }
        return success(withMobile(player.deepCopy(), user), team != null ? "Player added to the team" : "User created");
    }

    /** The user of this id (a user's id is their player id), or null. */
    private User userWithId(int userId) {
        // A linear scan; user ids are unique, so the first match is the only one.
        for (User user : users.values()) {
            if (user.json.get("user_id").getAsInt() == userId) {
                return user;
            }
        }
        return null;
    }

    /**
     * The player with their number: that of the user whose id is the player's, else the one /teams.json stores for
     * them (none when neither has it).
     */
    private JsonObject withNumber(JsonObject player) throws ApiError {
        int playerId = player.get("player_id").getAsInt();
        User user = userWithId(playerId);
        // A signed-up user's number comes first.
        if (user != null) {
            return withMobile(player, user);
        }
        // Otherwise the number that teams.json stores for the player, if there is one.
        JsonObject known = findById(teamsData().getAsJsonArray("players"), "player_id", playerId);
        if (known != null) {
            player.add("mobile", known.get("mobile"));
            player.add("country_code", known.get("country_code"));
        }
        return player;
    }

    private static JsonObject withMobile(JsonObject player, User user) {
        player.add("mobile", user.json.get("mobile"));
        player.add("country_code", user.json.get("country_code"));
        return player;
    }

    private JsonObject rosterTeam(int teamId) throws ApiError {
        JsonObject team = findById("teams", "team_id", teamId);
        if (team == null) {
            throw new ApiError(404, "No team has this id");
        }
        return team;
    }

    private static int intOf(JsonObject body, Map<String, String> query, String name) throws ApiError {
        // A body member wins over the query parameter. It is parsed from its text, so 5 and "5"
        // both work.
        if (body != null && body.has(name)) {
            return Integer.parseInt(body.get(name).getAsString());
        }
        // Otherwise the query parameter is required.
        return requiredInt(query, name);
    }

    private JsonObject teamRoster(String path, String token, JsonObject body, Map<String, String> query) throws ApiError {
        JsonObject data = new JsonObject();
        // Contact-us needs no token, so it is handled before userOf.
        if (path.equals("/contact-us")) {
            // required already refuses an empty message; the trim also refuses one made only of
            // spaces.
            if (required(body, "message").trim().isEmpty()) {
                throw new ApiError(400, "message is required");
            }
            // A copy of the whole body is kept for contactMessages().
            contactMessages.add(body.deepCopy());
            data.addProperty("message", "Thanks, we will get back to you");
            return success(data, "Thanks, we will get back to you");
        }
        User user = userOf(token);
        // The team id may come in the body or the query; the team must exist in search.json.
        JsonObject team = rosterTeam(intOf(body, query, "team_id"));
        int teamId = team.get("team_id").getAsInt();
        JsonArray ids = team.getAsJsonArray("player_ids");
        switch (path) {
            case "/team/add-players": {
                JsonArray notAdded = new JsonArray();
                JsonArray alreadyAdded = new JsonArray();
                // Each id in the body lands in exactly one of three outcomes: not added (no player
                // row), already added, or added.
                for (JsonElement id : body.getAsJsonArray("player_ids")) {
                    if (findById("players", "player_id", id.getAsInt()) == null) {
                        notAdded.add(id.getAsInt());
                    } else if (ids.contains(new com.google.gson.JsonPrimitive(id.getAsInt()))) {
                        alreadyAdded.add(id.getAsInt());
                    } else {
                        ids.add(id.getAsInt());
                    }
                }
                data.add("not_added_players", notAdded);
                data.add("already_added_players", alreadyAdded);
                data.addProperty("message", "Players added to the team");
                return success(data, "Players added to the team");
            }
            case "/team/add-player-secure": {
                // The player's own PIN, or the code that was sent to their number, lets them in.
                User player = findUser(body);
                // Both are optional, and a JSON null is treated as absent.
                String pin = body.has("pin") && !body.get("pin").isJsonNull() ? body.get("pin").getAsString() : null;
                String otp = body.has("otp") && !body.get("otp").isJsonNull() ? body.get("otp").getAsString() : null;
                // Either the player's PIN or the player's current code must match.
                if (!(pin != null && pin.equals(player.pin)) && !(otp != null && otp.equals(player.otp))) {
                    throw new ApiError(400, "The PIN or the code is not the player's");
                }
                int playerId = intOf(body, query, "player_id");
                JsonObject stored = findById("players", "player_id", playerId);
                if (stored == null) {
                    throw new ApiError(404, "No player has this id");
                }
                // A player already in the team is not added twice.
                if (!ids.contains(new com.google.gson.JsonPrimitive(playerId))) {
                    ids.add(playerId);
                }
                data.addProperty("profile_photo", stored.has("profile_photo") ? stored.get("profile_photo").getAsString() : "");
                data.addProperty("message", "Player added to the team");
                return success(data, "Player added to the team");
            }
            case "/team/update": {
                String name = teamNameOf(query);
                // The rename is applied to both copies of the team.
                team.addProperty("team_name", name);
                for (JsonElement listed : teamsData().getAsJsonArray("teams")) {
                    if (listed.getAsJsonObject().get("team_id").getAsInt() == teamId) {
                        listed.getAsJsonObject().addProperty("team_name", name);
                    }
                }
                return success(withCreator(without(team, "player_ids")), "Team updated");
            }
            case "/team/player/send-otp": {
                // The code goes to the number stored for the player (given in the body), and comes in the message.
                int playerId = intOf(body, query, "player_id");
                // The player must be in the team; otherwise 404.
                if (!ids.contains(new com.google.gson.JsonPrimitive(playerId))) {
                    throw new ApiError(404, "This player is not in the team");
                }
                // withNumber finds the number the player is known by.
                JsonObject player = withNumber(findById("players", "player_id", playerId).deepCopy());
                if (!player.has("mobile")) {
                    throw new ApiError(404, "No number is stored for this player");
                }
                // The number in the body must equal that stored number, country code included.
                if (!player.get("country_code").getAsString().equals(required(body, "country_code"))
                        || !player.get("mobile").getAsString().equals(required(body, "mobile"))) {
                    throw new ApiError(400, "This is not the player's number");
                }
                // A new five-digit code, replacing any earlier one for this player.
                playerOtps.put(playerId, String.valueOf(10000 + random.nextInt(90000)));
                data.addProperty("message", "Your NorviRex verification code is " + playerOtps.get(playerId));
                return success(data, data.get("message").getAsString());
            }
            case "/team/player/verify-otp": {
                int playerId = intOf(body, query, "player_id");
                // A wrong code, or one never sent, gets 401.
                if (!required(body, "otp").equals(playerOtps.get(playerId))) {
                    throw new ApiError(401, "The verification code is wrong");
                }
                // The code works once.
                playerOtps.remove(playerId);
                // Marks the search.json player row as verified.
                findById("players", "player_id", playerId).addProperty("is_verified", 1);
                data.addProperty("message", "Player verified");
                return success(data, "Player verified");
            }
            case "/team/remove-player": {
                int playerId = intOf(body, query, "player_id");
                // Removes the first entry equal to the id; a player not in the team gets 404.
                if (!ids.remove(new com.google.gson.JsonPrimitive(playerId))) {
                    throw new ApiError(404, "This player is not in the team");
                }
                data.addProperty("message", "Player removed from the team");
                return success(data, "Player removed from the team");
            }
            case "/team/update-players": {
                // Roles are kept per team, so the same player can hold different roles in
                // different teams.
                Map<Integer, JsonObject> roles = teamRoles.computeIfAbsent(teamId, t -> new HashMap<>());
                // Required; exactly one player gets is_captain.
                int captainId = intOf(body, query, "captain_id");
                for (JsonElement item : body.getAsJsonArray("players")) {
                    JsonObject p = item.getAsJsonObject();
                    int playerId = p.get("player_id").getAsInt();
                    StringBuilder skills = new StringBuilder();
                    // Skills are joined with commas. For example, ["Batsman", "Bowler"] gives
                    // "Batsman,Bowler".
                    for (JsonElement skill : p.getAsJsonArray("skill")) {
                        skills.append(skills.length() > 0 ? "," : "").append(skill.getAsString());
                    }
                    JsonObject r = new JsonObject();
                    r.addProperty("player_skills", skills.toString());
                    // is_team_admin arrives as a JSON boolean and is stored as 1 or 0.
                    r.addProperty("is_admin", p.get("is_team_admin").getAsBoolean() ? 1 : 0);
                    r.addProperty("is_captain", playerId == captainId ? 1 : 0);
                    // Replaces this player's roles. Players missing from the body keep the roles
                    // they had.
                    roles.put(playerId, r);
                }
                data.addProperty("message", "Players updated");
                return success(data, "Players updated");
            }
            case "/team/leave": {
                int userId = user.json.get("user_id").getAsInt();
                // The caller's own id must be among the team's members; otherwise 404.
                if (!ids.remove(new com.google.gson.JsonPrimitive(userId))) {
                    throw new ApiError(404, "You are not in this team");
                }
                for (JsonElement listed : teamsData().getAsJsonArray("teams")) {
                    if (listed.getAsJsonObject().get("team_id").getAsInt() == teamId) {
                        // The caller's number also leaves teams.json's member list for the team.
                        listed.getAsJsonObject().getAsJsonArray("member_mobiles").remove(user.json.get("mobile"));
                    }
                }
                data.addProperty("message", "You left " + team.get("team_name").getAsString());
                return success(data, null);
            }
            case "/team/playing-squad/add": {
                int playerId = intOf(body, query, "player_id");
                // Only a team player can join the squad.
                if (!ids.contains(new com.google.gson.JsonPrimitive(playerId))) {
                    throw new ApiError(404, "This player is not in the team");
                }
                // The squad is keyed by playing_squad_id and team.
                playingSquad(intOf(body, query, "playing_squad_id"), teamId).add(playerId);
                data.addProperty("message", "Player added to the playing squad");
                return success(data, "Player added to the playing squad");
            }
            case "/team/playing-squad/remove": {
                // The boxed id removes by value. A player not in the squad gets 404.
                if (!playingSquad(intOf(body, query, "playing_squad_id"), teamId).remove(intOf(body, query, "player_id"))) {
                    throw new ApiError(404, "This player is not in the playing squad");
                }
                data.addProperty("message", "Player removed from the playing squad");
                return success(data, "Player removed from the playing squad");
            }
            // Only /team/delete reaches this branch.
            default: {
                // Removes the same object that rosterTeam returned.
                searchData().getAsJsonArray("teams").remove(team);
                for (JsonElement listed : teamsData().getAsJsonArray("teams")) {
                    if (listed.getAsJsonObject().get("team_id").getAsInt() == teamId) {
                        // The break ends the loop right after removing from the array it iterates.
                        teamsData().getAsJsonArray("teams").remove(listed);
                        break;
                    }
                }
                data.addProperty("message", "Team deleted");
                return success(data, "Team deleted");
            }
        }
    }

    // Tournaments, from /tournaments.json: the lists (10 a page; "all" by type, name and city; "my"
    // the ones the user scores for in /teams.json; "favourite" the ones the user follows), each
    // with the user's is_favourite; "association" an association's (association_id, -1 for all); heroes (with
    // their stored endorsements), media (deleted by the uploader), rounds and teams per tournament; rounds added (by
    // name, with or without groups) to the tournament's stored rounds; groups added or updated per tournament and kept
    // in memory. A tournament without rounds answers error code 23010.

    private final Map<Integer, JsonArray> tournamentGroups = new HashMap<>();
    /**
     * Group ids are handed out in sequence across all tournaments.
     */
    private int nextGroupId = 1;

    private JsonObject tournamentsData() throws ApiError {
        return stored("/tournaments.json").getAsJsonObject();
    }

    /** The per-tournament array of the named part of /tournaments.json (empty when it has none). */
    private JsonArray perTournament(String part, int tournamentId) throws ApiError {
        // Each part holds one array per tournament, keyed by the tournament id as a string.
        JsonArray items = tournamentsData().getAsJsonObject(part).getAsJsonArray(String.valueOf(tournamentId));
        // A missing array is created and stored, so additions made through it last.
        if (items == null) {
            items = new JsonArray();
            tournamentsData().getAsJsonObject(part).add(String.valueOf(tournamentId), items);
        }
        return items;
    }

    private static JsonObject paged(JsonArray all, Map<String, String> query) {
        // Pages from 1, 10 a page by default.
        long page = query.containsKey("page") ? Long.parseLong(query.get("page")) : 1;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
        JsonArray items = new JsonArray();
        // For example, 25 items on page 3 gives items 20 to 24, has_next_page false and next_page
        // 0.
        for (long i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            items.add(all.get((int) i));
        }
        boolean hasNextPage = all.size() > page * limit;
        JsonObject pageJson = new JsonObject();
        pageJson.addProperty("has_next_page", hasNextPage);
        pageJson.addProperty("next_page", hasNextPage ? page + 1 : 0);
        // Echoes the client's datetime when given.
        pageJson.addProperty("datetime", query.containsKey("datetime") ? Long.parseLong(query.get("datetime")) : System.currentTimeMillis());
        pageJson.addProperty("serverdatetime", System.currentTimeMillis());
        JsonObject reply = success(items, null);
        reply.add("page", pageJson);
        return reply;
    }

    private JsonArray associations;

    /** The associations of /associations.json: association_id, name and the ids of their tournaments. */
    private JsonArray associations() throws ApiError {
        // associations.json, read on first use.
        if (associations == null) {
            associations = resource("/associations.json").getAsJsonArray();
        }
        return associations;
    }

    private Set<Integer> associationTournamentIds(String associationId) throws ApiError {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement item : associations()) {
            // Compared as text, so a string or numeric id in the file matches the query's text.
            if (item.getAsJsonObject().get("association_id").getAsString().equals(associationId)) {
                for (JsonElement id : item.getAsJsonObject().getAsJsonArray("tournament_ids")) {
                    ids.add(id.getAsInt());
                }
            }
        }
        return ids;
    }

    private JsonObject tournaments(String path, String token, JsonObject body, Map<String, String> query) throws ApiError {
        User user = token == null ? null : tokens.get(token);
        switch (path) {
            case "/tournament/my":
            case "/tournament/list":
            case "/tournament/favourite":
            case "/tournament/association": {
                // Only the full list is open to guests; the others need a user.
                if (!path.equals("/tournament/list")) {
                    user = userOf(token);
                }
                // Used for is_favourite and for the favourite list.
                Set<Integer> followed = user == null ? new HashSet<>() : favouriteTournaments.getOrDefault(user, new HashSet<>());
                Set<Integer> scored = new HashSet<>();
                if (user != null) {
                    // The tournaments the user scores for, from teams.json's scorer numbers.
                    for (JsonElement t : teamsData().getAsJsonArray("tournaments")) {
                        if (contains(t.getAsJsonObject().getAsJsonArray("scorer_mobiles"), user.json.get("mobile").getAsString())) {
                            scored.add(t.getAsJsonObject().get("tournament_id").getAsInt());
                        }
                    }
                }
                String type = query.get("type");
                String location = query.get("location");
                JsonArray all = new JsonArray();
                for (JsonElement t : tournamentsData().getAsJsonArray("tournaments")) {
                    JsonObject tournament = t.getAsJsonObject();
                    int id = tournament.get("tournament_id").getAsInt();
                    // Each list has its own filter: my keeps the tournaments the user scores for,
                    // favourite the ones followed, and association the ones of the given
                    // association (-1 or none means all). type, location (city, ignoring case) and
                    // search (part of the name) apply to every list.
                    if ((path.equals("/tournament/my") && !scored.contains(id))
                            || (path.equals("/tournament/favourite") && !followed.contains(id))
                            || (path.equals("/tournament/association") && !"-1".equals(query.getOrDefault("association_id", "-1"))
                                    && !associationTournamentIds(query.get("association_id")).contains(id))
                            || (type != null && !type.isEmpty() && !type.equals(tournament.get("type").getAsString()))
                            || (location != null && !location.isEmpty() && !tournament.get("city_name").getAsString().equalsIgnoreCase(location))
                            || (query.get("search") != null && !query.get("search").isEmpty() && !nameMatches(tournament, query.get("search").toLowerCase(java.util.Locale.ROOT), "name"))) {
                        continue;
                    }
                    JsonObject copy = tournament.deepCopy();
                    copy.addProperty("is_favourite", followed.contains(id) ? 1 : 0);
                    all.add(copy);
                }
                // An empty result gets 404, with its own message for the favourite list.
                if (all.size() == 0) {
                    throw new ApiError(404, path.equals("/tournament/favourite") ? "You follow no tournament yet" : "No tournament found");
                }
                JsonObject reply = paged(all, query);
                if (path.equals("/tournament/association")) {
                    // The association list also carries an empty filter object.
                    reply.add("filter", new JsonObject());
                }
                return reply;
            }
            case "/association/list": {
                JsonArray list = new JsonArray();
                for (JsonElement item : associations()) {
                    // The tournament ids stay internal.
                    list.add(without(item.getAsJsonObject(), "tournament_ids"));
                }
                return success(list, null);
            }
            case "/tournament/heroes":
            case "/tournament/media":
            case "/tournament/rounds":
            case "/tournament/teams": {
                int tournamentId = requiredInt(query, "tournament_id");
                JsonArray items = new JsonArray();
                if (path.equals("/tournament/teams")) {
                    // The tournament's team ids, in stored order, are looked up in teams.json. An
                    // id with no team there is skipped.
                    for (JsonElement id : perTournament("team_ids", tournamentId)) {
                        for (JsonElement team : teamsData().getAsJsonArray("teams")) {
                            if (team.getAsJsonObject().get("team_id").getAsInt() == id.getAsInt()) {
                                items.add(without(team.getAsJsonObject(), "member_mobiles", "follower_mobiles"));
                            }
                        }
                    }
                } else {
                    // heroes, media and rounds are copies of the stored array named after the
                    // path's last part.
                    items = perTournament(path.substring("/tournament/".length()), tournamentId).deepCopy();
                }
                if (path.equals("/tournament/heroes")) {
                    // Each award with the endorsements stored for it (/player/endorse).
                    for (JsonElement item : items) {
                        JsonObject hero = item.getAsJsonObject();
                        Set<User> endorsers = endorsements.get(awardKey(hero.get("player_id").getAsString(), hero.get("match_id").getAsString(), hero.get("tournament_id").getAsString(), hero.get("type").getAsString()));
                        // Counts are written only for awards someone has endorsed; the others keep
                        // their stored figures.
                        if (endorsers != null) {
                            hero.addProperty("total_endorse_count", endorsers.size());
                            hero.addProperty("is_loggedin_endorse", endorsers.contains(user) ? 1 : 0);
                        }
                    }
                }
                if (items.size() == 0) {
                    // An empty rounds list answers with app code 23010; other empty lists answer
                    // 404.
                    throw new ApiError(404, path.equals("/tournament/rounds") ? 23010 : 404, path.equals("/tournament/rounds") ? "Add the tournament's rounds first" : "Nothing found for this tournament");
                }
                // Rounds and teams come back whole; heroes and media are paged.
                return path.equals("/tournament/rounds") || path.equals("/tournament/teams") ? success(items, null) : paged(items, query);
            }
            case "/match/delete-media": {
                user = userOf(token);
                int mediaId = requiredInt(query, "media_id");
                // Searches every tournament's media for the id.
                for (Map.Entry<String, JsonElement> entry : tournamentsData().getAsJsonObject("media").entrySet()) {
                    JsonArray items = entry.getValue().getAsJsonArray();
                    for (int i = 0; i < items.size(); i++) {
                        JsonObject item = items.get(i).getAsJsonObject();
                        if (item.get("media_id").getAsInt() == mediaId) {
                            // Only the uploader may delete; anyone else gets 403.
                            if (item.get("uploaded_by").getAsInt() != user.json.get("user_id").getAsInt()) {
                                throw new ApiError(403, "Only the uploader can delete this media");
                            }
                            items.remove(i);
                            JsonObject data = new JsonObject();
                            data.addProperty("message", "Media deleted");
                            return success(data, null);
                        }
                    }
                }
                throw new ApiError(404, "No media has this id");
            }
            case "/tournament/add-round": {
                userOf(token);
                int tournamentId = requiredInt(query, "tournament_id");
                // The name is trimmed, and a blank one gets 400.
                String roundName = query.getOrDefault("round_name", "").trim();
                if (roundName.isEmpty()) {
                    throw new ApiError(400, "round_name is required");
                }
                // Round ids are unique over all tournaments' rounds.
                int roundId = 1;
                for (Map.Entry<String, JsonElement> entry : tournamentsData().getAsJsonObject("rounds").entrySet()) {
                    for (JsonElement r : entry.getValue().getAsJsonArray()) {
                        // The new id is one more than the highest round id in any tournament; with
                        // no rounds it is 1.
                        roundId = Math.max(roundId, r.getAsJsonObject().get("round_id").getAsInt() + 1);
                    }
                }
                JsonObject round = new JsonObject();
                round.addProperty("round_id", roundId);
                round.addProperty("round_name", roundName);
                // has_group is required and must be numeric.
                round.addProperty("has_group", requiredInt(query, "has_group"));
                // The round joins the tournament's stored list, which is created if missing.
                perTournament("rounds", tournamentId).add(round);
                return success(round.deepCopy(), "Round added");
            }
            case "/tournament/add-group": {
                userOf(token);
                int tournamentId = Integer.parseInt(required(body, "tournament_id"));
                // An id not yet known, such as "0", makes a new group; a known id updates that
                // group.
                String groupId = required(body, "group_id");
                JsonArray groups = tournamentGroups.computeIfAbsent(tournamentId, t -> new JsonArray());
                JsonObject group = null;
                for (JsonElement g : groups) {
                    if (g.getAsJsonObject().get("group_id").getAsString().equals(groupId)) {
                        group = g.getAsJsonObject();
                    }
                }
                if (group == null) {
                    group = new JsonObject();
                    // Stored as strings: "1", "2" and so on.
                    group.addProperty("group_id", String.valueOf(nextGroupId++));
                    groups.add(group);
                }
                group.addProperty("round_id", Integer.parseInt(required(body, "round_id")));
                group.addProperty("group_name", required(body, "group_name"));
                // The posted teams are stored as sent; the standings read each one's team_id.
                group.add("teams", body.getAsJsonArray("teams"));
                return success(group.deepCopy(), "Group saved");
            }
            default:
                throw new ApiError(404, "No such endpoint: " + path);
        }
    }

    // One tournament (from /tournaments.json) with is_scorer, 1 when the user scores it (teams.json, as a match's
    // scoreboard says); its scorer adds existing teams to it by name, and its officials (umpires 1, commentators 3,
    // by name and mobile), which are kept in memory per tournament.

    private final Map<Integer, JsonArray> tournamentOfficials = new HashMap<>();
    /**
     * Official ids run across all tournaments.
     */
    private int nextOfficialId = 1;

    private JsonObject scoredTournament(String path, String token, Map<String, String> query) throws ApiError {
        // Guests may read a tournament's detail and its officials.
        User user = token == null ? null : tokens.get(token);
        int tournamentId = requiredInt(query, "tournament_id");
        // An unknown tournament gets 404 on every path.
        JsonObject tournament = requireById(tournamentsData().getAsJsonArray("tournaments"), "tournament_id", tournamentId, "No tournament has this id");
        // A match-shaped object with only the tournament id, so scoresMatch can decide whether the
        // caller scores it.
        JsonObject match = new JsonObject();
        match.addProperty("tournament_id", tournamentId);
        boolean scorer = scoresMatch(user, match);
        // A tournament's list of officials is created on first access.
        JsonArray officials = tournamentOfficials.computeIfAbsent(tournamentId, t -> new JsonArray());
        if (path.equals("/tournament/detail")) {
            JsonObject data = tournament.deepCopy();
            data.addProperty("is_scorer", scorer ? 1 : 0);
            return success(data, null);
        }
        if (path.equals("/tournament/officials")) {
            JsonArray ofType = new JsonArray();
            for (JsonElement official : officials) {
                // official_type is compared as text. Without it nothing matches and the list is
                // empty.
                if (official.getAsJsonObject().get("official_type").getAsString().equals(query.get("official_type"))) {
                    ofType.add(official.deepCopy());
                }
            }
            return success(ofType, null);
        }
        if (!scorer) {
            // A guest gets 401; a signed-in user who does not score the tournament gets 403.
            throw new ApiError(user == null ? 401 : 403, "Only the tournament's scorer can change it");
        }
        if (path.equals("/tournament/add-official")) {
            JsonObject official = new JsonObject();
            official.addProperty("official_id", nextOfficialId++);
            official.addProperty("official_type", requiredInt(query, "official_type"));
            official.addProperty("name", query.getOrDefault("name", "").trim());
            official.addProperty("mobile", query.getOrDefault("mobile", "").trim());
            // A name and exactly ten digits are required; otherwise 400.
            if (official.get("name").getAsString().isEmpty() || !official.get("mobile").getAsString().matches("\\d{10}")) {
                throw new ApiError(400, "An official needs a name and a 10-digit mobile number");
            }
            officials.add(official);
            return success(official.deepCopy(), "Official added");
        }
        String teamName = query.getOrDefault("team_name", "").trim();
        JsonArray teamIds = perTournament("team_ids", tournamentId);
        for (JsonElement team : teamsData().getAsJsonArray("teams")) {
            JsonObject t = team.getAsJsonObject();
            // The team is found by its full name, ignoring case.
            if (t.get("team_name").getAsString().equalsIgnoreCase(teamName)) {
                // Adding a team twice gets 409.
                if (teamIds.contains(t.get("team_id"))) {
                    throw new ApiError(409, t.get("team_name").getAsString() + " is already in this tournament");
                }
                teamIds.add(t.get("team_id").getAsInt());
                // Answers with the tournament's updated team list through the same code as
                // /tournament/teams.
                return tournaments("/tournament/teams", token, null, query);
            }
        }
        // No team in teams.json has the name.
        throw new ApiError(404, "No team has this name");
    }

    // Looking-for posts, from /lookingfor.json: the post types (the form each one asks for) and the
    // posts; new and edited posts are kept in memory. The feed lists them newest first, 20 a page,
    // filtered by city ids and type ids (comma-separated; a post matches when it is in any of them).

    private int nextLookingForId = 1;

    private JsonObject lookingForData() throws ApiError {
        return stored("/lookingfor.json").getAsJsonObject();
    }

    private JsonObject lookingForType(int typeId) throws ApiError {
        // An unknown post type gets 400, since it is a bad input and not a missing resource.
        JsonObject type = findById(lookingForData().getAsJsonArray("types"), "type_id", typeId);
        if (type == null) {
            throw new ApiError(400, "No such post type: " + typeId);
        }
        return type;
    }

    private static Set<String> idSet(String ids) {
        Set<String> set = new HashSet<>();
        // Ids are trimmed and empty pieces dropped. A null list gives an empty set, which callers
        // treat as no filter.
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    set.add(id.trim());
                }
            }
        }
        return set;
    }

    /** The name of the user's city (their profile's city_id), or "" when they have none. */
    private String cityOf(User user) {
        JsonArray cityIds = new JsonArray();
        // Wraps the user's single city id so cityNames can be reused. An id of 0, or an unknown
        // one, gives "".
        cityIds.add(user.json.get("city_id"));
        return cityNames(cityIds);
    }

    private String cityNames(JsonArray cityIds) {
        StringBuilder names = new StringBuilder();
        // Names are joined in the order of the ids, and unknown ids are skipped. For example, ids
        // [2, 5] give "A, B" when 2 is A and 5 is B.
        for (JsonElement id : cityIds) {
            for (JsonElement city : metadata.getAsJsonArray("cities")) {
                if (city.getAsJsonObject().get("city_id").getAsInt() == id.getAsInt()) {
                    names.append(names.length() == 0 ? "" : ", ").append(city.getAsJsonObject().get("city_name").getAsString());
                }
            }
        }
        return names.toString();
    }

    /** A stored post as the feed shows it: its message, type and poster. */
    private JsonObject lookingForCard(JsonObject post, String viewerMobile) throws ApiError {
        JsonObject type = lookingForType(post.get("type_id").getAsInt());
        // The message uses HTML bold markup for the poster and the type.
        StringBuilder message = new StringBuilder("<b>" + post.get("user_name").getAsString() + "</b> is looking for <b>"
                + type.get("i_am_value_text").getAsString() + "</b>");
        if (post.has("what_value")) {
            message.append(" (").append(post.get("what_value").getAsString()).append(")");
        }
        if (post.has("when_value")) {
            message.append(" on ").append(post.get("when_value").getAsString());
        }
        if (post.has("how_value")) {
            message.append(", ").append(post.get("how_value").getAsString());
        }
        message.append(" in ").append(cityNames(post.getAsJsonArray("city_ids")));
        // Minutes since the post was created or last saved.
        long minutes = (System.currentTimeMillis() - post.get("created").getAsLong()) / 60000;
        // The raw values and the timestamp are left out of the card.
        JsonObject card = without(post, "what_value", "when_value", "how_value", "created");
        card.addProperty("message", message.toString());
        // The description is the message with every tag stripped.
        card.addProperty("description", message.toString().replaceAll("<[^>]*>", ""));
        card.addProperty("title", type.get("title").getAsString());
        card.addProperty("post_type", type.get("type").getAsString());
        card.addProperty("color_code", type.get("color_code").getAsString());
        card.addProperty("type_icon", "");
        card.addProperty("item_type", 1);
        // For example, 130 minutes gives "2 h ago" and under a minute gives "Just now".
        card.addProperty("time_ago", minutes < 1 ? "Just now" : minutes < 60 ? minutes + " min ago"
                : minutes < 1440 ? (minutes / 60) + " h ago" : (minutes / 1440) + " d ago");
        return card;
    }

    private JsonObject lookingFor(String path, String token, JsonObject body, Map<String, String> query) throws ApiError {
        // The stored posts array, so posts added below persist.
        JsonArray posts = lookingForData().getAsJsonArray("posts");
        switch (path) {
            case "/looking-for/feed": {
                Set<String> cities = idSet(query.get("city_ids"));
                Set<String> types = idSet(query.get("type_ids"));
                java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
                for (JsonElement post : posts) {
                    sorted.add(post.getAsJsonObject());
                }
                // Newest first, by created.
                sorted.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
                JsonArray all = new JsonArray();
                for (JsonObject post : sorted) {
                    // No city filter lets every post through; otherwise a post passes when any of
                    // its cities is in the filter.
                    boolean inCity = cities.isEmpty();
                    for (JsonElement id : post.getAsJsonArray("city_ids")) {
                        inCity |= cities.contains(id.getAsString());
                    }
                    if (inCity && (types.isEmpty() || types.contains(post.get("type_id").getAsString()))) {
                        all.add(lookingForCard(post, null));
                    }
                }
                // An empty result gets 404.
                if (all.size() == 0) {
                    throw new ApiError(404, "No one is looking for this yet");
                }
                // paged takes page and limit from the query.
                return paged(all, query);
            }
            case "/looking-for/my-posts":
            case "/looking-for/relevant": {
                // The user's own posts, or others' posts of a type (post_type) in any of the cities (city_ids)
                // or at the ground (ground_id) of the post just made; newest first.
                User user = userOf(token);
                boolean mine = path.endsWith("/my-posts");
                Set<String> cities = idSet(query.get("city_ids"));
                String groundId = query.get("ground_id");
                java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
                for (JsonElement post : posts) {
                    sorted.add(post.getAsJsonObject());
                }
                sorted.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
                JsonArray all = new JsonArray();
                for (JsonObject post : sorted) {
                    // Compared as JSON elements, so the post's user_id and the user's must have
                    // the same JSON type.
                    boolean own = post.get("user_id").equals(user.json.get("user_id"));
                    boolean take = own;
                    if (!mine) {
                        // A post is near when it shares a city with the query or lists the query's
                        // ground.
                        boolean near = false;
                        for (JsonElement id : post.getAsJsonArray("city_ids")) {
                            near |= cities.contains(id.getAsString());
                        }
                        near |= groundId != null && !groundId.isEmpty() && contains(post.getAsJsonArray("ground_ids"), groundId);
                        // Another user's post of the same type (ignoring case), if near. Without
                        // post_type, String.valueOf gives "null", which matches no type.
                        take = !own && near && lookingForType(post.get("type_id").getAsInt()).get("type").getAsString().equalsIgnoreCase(String.valueOf(query.get("post_type")));
                    }
                    if (take) {
                        all.add(lookingForCard(post, null));
                    }
                }
                if (all.size() == 0) {
                    throw new ApiError(404, mine ? "You have no posts yet" : "No posts match yours yet");
                }
                return paged(all, query);
            }
            case "/looking-for/filter-data": {
                JsonArray cities = new JsonArray();
                // Every metadata city, unfiltered.
                for (JsonElement city : metadata.getAsJsonArray("cities")) {
                    cities.add(city.deepCopy());
                }
                JsonArray types = new JsonArray();
                for (JsonElement type : lookingForData().getAsJsonArray("types")) {
                    JsonObject item = new JsonObject();
                    item.add("type_id", type.getAsJsonObject().get("type_id"));
                    // The type's i_am_value_text is the label shown in the filter.
                    item.addProperty("type", type.getAsJsonObject().get("i_am_value_text").getAsString());
                    types.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("city", cities);
                data.add("type", types);
                return success(data, null);
            }
            case "/looking-for/types": {
                JsonObject data = new JsonObject();
                data.add("list", lookingForData().getAsJsonArray("types").deepCopy());
                return success(data, null);
            }
            case "/looking-for/type-by-id": {
                User user = userOf(token);
                // Another user's post gets 403 and an unknown id 404.
                JsonObject post = ownPost(posts, query.get("_id"), user);
                JsonObject type = lookingForType(post.get("type_id").getAsInt()).deepCopy();
                // The stored values are sent back as the selections. A value that is absent gives
                // JSON null.
                type.add("what_selected_value", post.get("what_value"));
                type.add("when_selected_value", post.get("when_value"));
                type.add("how_selected_value", post.get("how_value"));
                JsonArray where = new JsonArray();
                // City ids are sent back as strings.
                for (JsonElement id : post.getAsJsonArray("city_ids")) {
                    where.add(id.getAsString());
                }
                type.add("where_selected_value", where);
                JsonArray grounds = new JsonArray();
                for (JsonElement id : post.getAsJsonArray("ground_ids")) {
                    grounds.add(id.getAsString());
                }
                type.add("ground_selected_value", grounds);
                return success(type, null);
            }
            case "/looking-for/add":
            case "/looking-for/update": {
                User user = userOf(token);
                int typeId = Integer.parseInt(required(body, "type_id"));
                // An unknown type gets 400 before anything is saved.
                JsonObject type = lookingForType(typeId);
                JsonObject post;
                if (path.equals("/looking-for/update")) {
                    post = ownPost(posts, required(body, "_id"), user);
                } else {
                    post = new JsonObject();
                    // New ids read "lf-new-1", "lf-new-2" and so on.
                    post.addProperty("_id", "lf-new-" + nextLookingForId++);
                    post.add("user_id", user.json.get("user_id"));
                    post.add("country_code", user.json.get("country_code"));
                    post.add("mobile", user.json.get("mobile"));
                    post.addProperty("cta_type", "call");
                    // The post joins the stored list before its fields are set, so the same object
                    // is filled in below.
                    posts.add(post);
                }
                post.addProperty("type_id", typeId);
                // The poster's name, photo and pro status are refreshed on every save.
                post.add("user_name", user.json.get("name"));
                post.add("profile_photo", user.json.get("profile_photo"));
                post.add("is_pro", user.json.get("is_pro"));
                for (String field : new String[]{"what_value", "when_value", "how_value"}) {
                    // Absent or null fields are removed, so an update can clear them.
                    if (body.has(field) && !body.get(field).isJsonNull()) {
                        post.add(field, body.get(field));
                    } else {
                        post.remove(field);
                    }
                }
                // The posted city_id array is stored as the post's cities; absent, the list is
                // empty.
                post.add("city_ids", body.has("city_id") ? body.getAsJsonArray("city_id") : new JsonArray());
                JsonArray groundIds = new JsonArray();
                // Only a positive ground_id is stored, as a one-element list.
                if (body.has("ground_id") && body.get("ground_id").getAsInt() > 0) {
                    groundIds.add(body.get("ground_id").getAsInt());
                }
                post.add("ground_ids", groundIds);
                // Reset on update as well, so an edited post moves to the top of the feed.
                post.addProperty("created", System.currentTimeMillis());
                // Others' posts of this type in the same cities make the post relevant: the pop-up offers them.
                int relevant = 0;
                for (JsonElement other : posts) {
                    JsonObject o = other.getAsJsonObject();
                    // Counts other users' posts of the same type, one for each city they share.
                    // For example, another post in two of my cities adds 2.
                    if (o != post && o.get("type_id").getAsInt() == typeId && !o.get("user_id").equals(user.json.get("user_id"))) {
                        for (JsonElement id : o.getAsJsonArray("city_ids")) {
                            relevant += contains(post.getAsJsonArray("city_ids"), id.getAsString()) ? 1 : 0;
                        }
                    }
                }
                JsonObject popUp = new JsonObject();
                popUp.addProperty("is_relevant", relevant > 0 ? 1 : 0);
                // The message gives how many posts match.
                popUp.addProperty("message", relevant > 0 ? relevant + " more posts near you match yours" : "Your post is live");
                popUp.addProperty("post_type", type.get("type").getAsString());
                popUp.add("city_ids", post.get("city_ids"));
                popUp.add("ground_ids", groundIds);
                popUp.addProperty("positive_text", "View");
                popUp.addProperty("negative_text", "Later");
                return success(popUp, null);
            }
            default:
                throw new ApiError(404, "No such endpoint: " + path);
        }
    }

    // Market place, from /market.json: the ads (the feed, a header row then 20 a page, filtered by
    // city ids and subcategory ids, each with the user's like and bookmark), the filter data
    // (cities and categories), the plans and an ad's detail. Likes, bookmarks (the saved
    // collection) and views are kept in memory and read back by the feed and the detail.

    private final Map<Integer, Set<User>> adLikes = new HashMap<>();
    /**
     * Per user, the ids of the ads they saved; the saved list and is_bookmark read it.
     */
    private final Map<User, Set<Integer>> adBookmarks = new HashMap<>();
    /**
     * The view count per ad id, from view-click.
     */
    private final Map<Integer, Integer> adViews = new HashMap<>();
    /** Buyers' contacts with sellers (a call from the feed): feed_id, user_id. */
    private final JsonArray sellerContacts = new JsonArray();

    private JsonObject marketData() throws ApiError {
        return stored("/market.json").getAsJsonObject();
    }

    private JsonObject marketAd(int marketPlaceId) throws ApiError {
        // An unknown ad gets 404.
        return requireById(marketData().getAsJsonArray("ads"), "market_place_id", marketPlaceId, "No ad has this id");
    }

    private static boolean inIdList(String ids, String id) {
        // No list means no filter, so every id passes.
        if (ids == null || ids.isEmpty()) {
            return true;
        }
        for (String each : ids.split(",")) {
            // Entries are trimmed. For example, "3, 7" contains "7".
            if (each.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject market(String path, String token, JsonObject body, Map<String, String> query) throws ApiError {
        // Null for guests; like and bookmark call userOf themselves.
        User user = token == null ? null : tokens.get(token);
        switch (path) {
            case "/market-place/feed": {
                JsonArray all = new JsonArray();
                for (JsonElement element : marketData().getAsJsonArray("ads")) {
                    JsonObject ad = element.getAsJsonObject();
                    boolean inCity = false;
                    // The ad passes when any of its cities is in the location filter. An ad with
                    // no cities never passes.
                    for (JsonElement city : ad.getAsJsonArray("cities")) {
                        inCity |= inIdList(query.get("location"), city.getAsJsonObject().get("city_id").getAsString());
                    }
                    // The category filter applies to the ad's subcategory id.
                    if (!inCity || !inIdList(query.get("category"), ad.get("sub_category_id").getAsString())) {
                        continue;
                    }
                    int id = ad.get("market_place_id").getAsInt();
                    Set<User> likes = adLikes.getOrDefault(id, new HashSet<>());
                    JsonObject item = new JsonObject();
                    item.addProperty("id", String.valueOf(id));
                    item.addProperty("market_place_id", String.valueOf(id));
                    item.addProperty("item_type", 2);
                    // A guest's null user is never in the likes set.
                    item.addProperty("is_like", likes.contains(user) ? 1 : 0);
                    item.addProperty("is_bookmark", user != null && adBookmarks.getOrDefault(user, new HashSet<>()).contains(id) ? 1 : 0);
                    item.addProperty("total_likes", likes.size());
                    item.addProperty("total_views", adViews.getOrDefault(id, 0));
                    item.addProperty("published_date", ad.get("posted_date").getAsString());
                    item.add("market_place_data", ad.deepCopy());
                    all.add(item);
                }
                if (!query.containsKey("limit")) {
                    // The market feed defaults to 20 a page, written into the query map before
                    // paging.
                    query.put("limit", "20");
                }
                JsonObject reply = paged(all, query);
                // The first page starts with a header row (id "-1", item_type 1) ahead of the ads,
                // so it can hold one row more than the limit.
                if (!query.containsKey("page") || query.get("page").equals("1")) {
                    JsonObject header = new JsonObject();
                    header.addProperty("id", "-1");
                    header.addProperty("item_type", 1);
                    header.addProperty("cities", query.get("location") == null ? "" : query.get("location"));
                    header.addProperty("location_text", "");
                    JsonArray items = new JsonArray();
                    items.add(header);
                    items.addAll(reply.getAsJsonArray("data"));
                    reply.add("data", items);
                }
                return reply;
            }
            case "/market-place/filter-data": {
                JsonObject data = new JsonObject();
                data.add("cities", marketData().getAsJsonArray("cities").deepCopy());
                data.add("category_data", marketData().getAsJsonArray("category_data").deepCopy());
                return success(data, null);
            }
            case "/market-place/plans": {
                JsonObject data = new JsonObject();
                data.add("plans_details", marketData().getAsJsonArray("plans_details").deepCopy());
                return success(data, null);
            }
            case "/market-place/like":
            case "/market-place/bookmark": {
                user = userOf(token);
                // The ad must exist; its stored id is then used.
                int id = marketAd(requiredInt(query, "id")).get("market_place_id").getAsInt();
                // "like" likes and anything else unlikes; likewise "bookmark" saves and anything
                // else unsaves. Without a type the value is the text "null".
                String type = String.valueOf(query.get("type"));
                if (path.endsWith("/like")) {
                    Set<User> likes = adLikes.computeIfAbsent(id, i -> new HashSet<>());
                    if (type.equals("like")) likes.add(user); else likes.remove(user);
                } else {
                    Set<Integer> saved = adBookmarks.computeIfAbsent(user, u -> new HashSet<>());
                    if (type.equals("bookmark")) saved.add(id); else saved.remove(id);
                }
                JsonObject data = new JsonObject();
                data.addProperty("market_place_id", id);
                data.addProperty("type", type);
                return success(data, null);
            }
            case "/market-place/view-click": {
                String id = body.has("id") && !body.get("id").isJsonNull() ? body.get("id").getAsString() : "";
                // A view counts only when is_viewed is 1 and the id is all digits.
                if (body.has("is_viewed") && body.get("is_viewed").getAsInt() == 1 && id.matches("\\d+")) {
                    adViews.merge(Integer.parseInt(id), 1, Integer::sum);
                }
                // A buyer who called (or messaged) the seller: stored per ad.
                if (body.has("is_called") && body.get("is_called").getAsInt() == 1) {
                    JsonObject contact = new JsonObject();
                    contact.addProperty("feed_id", id);
                    // A guest's contact is stored with user id 0.
                    contact.addProperty("user_id", user == null ? 0 : user.json.get("user_id").getAsInt());
                    sellerContacts.add(contact);
                }
                return success(new JsonObject(), null);
            }
            case "/market-place/detail": {
                // Works on a copy, so the reply's extra members stay out of the stored ad.
                JsonObject ad = marketAd(requiredInt(query, "market_place_id")).deepCopy();
                int id = ad.get("market_place_id").getAsInt();
                // The count of views recorded by view-click.
                ad.addProperty("total_view", adViews.getOrDefault(id, 0));
                JsonObject seller = new JsonObject();
                seller.addProperty("seller_id", ad.get("seller_id").getAsInt());
                seller.addProperty("name", ad.get("seller_name").getAsString());
                seller.addProperty("city_name", ad.get("seller_city").getAsString());
                seller.addProperty("profile_photo", ad.get("seller_photo").getAsString());
                // The seller's user id: the user who posted the ad (with its mobile), when they use the app.
                User owner = users.get(ad.get("country_code").getAsString() + " " + ad.get("mobile").getAsString());
                if (owner != null) {
                    seller.add("user_id", owner.json.get("user_id"));
                }
                // The ad counts as active when the file says so or it was activated at runtime.
                ad.addProperty("is_active", ad.get("is_active").getAsInt() == 1 || activeAds.contains(id) ? 1 : 0);
                JsonObject data = new JsonObject();
                data.add("market_place_data", ad);
                data.add("seller_info", seller);
                data.add("cities", ad.get("cities"));
                data.add("market_place_media", ad.get("market_place_media"));
                return success(data, null);
            }
            default:
                throw new ApiError(404, "No such endpoint: " + path);
        }
    }

    // Pro payments: plans and payment types from /plans.json. Orders are stored per order id. A payment
    // is verified only when its payment id was issued by a successful payment (paidPaymentIds); no gateway here
    // issues one, so every reported payment fails and nobody becomes pro through it. A paid order of the "match" plan
    // buys that match's insights; another plan makes the user pro (and their device valid) for its period.

    /** Orders by order id: the user who created them and their status. */
    private final Map<String, JsonObject> paymentOrders = new HashMap<>();
    /** Payment ids issued by successful payments; nothing here adds one. */
    private final Set<String> paidPaymentIds = new HashSet<>();
    /** The matches each user bought (a paid order of the "match" plan). */
    private final Map<User, Set<Integer>> boughtMatches = new HashMap<>();
    /** The pro users' paid plan: the plan, with its activation and expiry dates. */
    private final Map<User, JsonObject> proPlans = new HashMap<>();
    /** The pro users' registered devices (tracker_id, device_id, device_name). */
    private final Map<User, JsonArray> proDevices = new HashMap<>();

    private JsonObject plansData() throws ApiError {
        // plans.json holds the pricing plans, payment types, promo codes and device texts.
        return stored("/plans.json").getAsJsonObject();
    }

    private JsonObject payments(String path, String token, JsonObject body, Map<String, String> query) throws ApiError {
        // Every payment route needs a signed-in user.
        User user = userOf(token);
        switch (path) {
            case "/insights/pricing-plans": {
                JsonObject data = new JsonObject();
                data.add("pricing_plan", plansData().getAsJsonArray("pricing_plan").deepCopy());
                data.add("payment_type", plansData().getAsJsonArray("payment_type").deepCopy());
                return success(data, null);
            }
            case "/insights/update-payment": {
                String orderId = body.has("order_id") && !body.get("order_id").isJsonNull() ? body.get("order_id").getAsString() : null;
                JsonObject order = orderId == null ? null : paymentOrders.get(orderId);
                // The order must exist and belong to the caller; otherwise 404.
                if (order == null || order.get("user_id").getAsInt() != user.json.get("user_id").getAsInt()) {
                    throw new ApiError(404, "No order has this id");
                }
                JsonObject txn = body.has("transaction_data") && body.get("transaction_data").isJsonObject()
                        ? body.getAsJsonObject("transaction_data") : new JsonObject();
                // The payment id is read from the TXNID member of transaction_data.
                String paymentId = txn.has("TXNID") && !txn.get("TXNID").isJsonNull() ? txn.get("TXNID").getAsString() : null;
                // Without an id in paidPaymentIds the order is marked FAILED and the reply is 402.
                if (paymentId == null || !paidPaymentIds.contains(paymentId)) {
                    order.addProperty("status", "FAILED");
                    throw new ApiError(402, "The payment was not completed");
                }
                order.addProperty("status", "PAID");
                JsonObject plan = plan(order.get("plan_id").getAsInt());
                String period = plan.get("period").getAsString();
                // A "match" plan buys the match named in the order, which requireInsights then
                // accepts.
                if (period.equals("match")) {
                    boughtMatches.computeIfAbsent(user, u -> new HashSet<>()).add(order.get("match_id").getAsInt());
                } else {
                    java.time.LocalDateTime now = java.time.LocalDateTime.now();
                    java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
                    JsonObject paid = plan.deepCopy();
                    paid.addProperty("plan_activated_date", now.format(format));
                    // A "year" plan runs one year from now and any other plan one month. The user
                    // becomes pro with a valid device.
                    paid.addProperty("plan_expiry_date", (period.equals("year") ? now.plusYears(1) : now.plusMonths(1)).format(format));
                    proPlans.put(user, paid);
                    user.json.addProperty("is_pro", 1);
                    user.json.addProperty("is_valid_device", 1);
                }
                JsonObject data = new JsonObject();
                data.addProperty("order_id", orderId);
                data.addProperty("status", "PAID");
                return success(data, "Payment successful");
            }
            case "/insights/payment-details":
            case "/insights/remove-device": {
                // These two routes are for pro users only.
                if (user.json.get("is_pro").getAsInt() != 1) {
                    throw new ApiError(403, "You have no pro plan");
                }
                JsonArray devices = proDevices.computeIfAbsent(user, u -> new JsonArray());
                if (path.equals("/insights/remove-device")) {
                    // The first device with the tracker id is removed; none gets 404.
                    int trackerId = requiredInt(query, "tracker_id");
                    boolean removed = false;
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).getAsJsonObject().get("tracker_id").getAsInt() == trackerId) {
                            devices.remove(i);
                            removed = true;
                            break;
                        }
                    }
                    if (!removed) {
                        throw new ApiError(404, "No device has this tracker id");
                    }
                }
                // The plan recorded when the payment was accepted.
                JsonObject paid = proPlans.get(user);
                JsonObject data = new JsonObject();
                data.addProperty("price", paid.get("price").getAsString());
                data.addProperty("plan_name", paid.get("period").getAsString());
                data.addProperty("plan_description", paid.get("description").getAsString());
                data.addProperty("plan_activated_date", paid.get("plan_activated_date").getAsString());
                data.addProperty("plan_expiry_date", paid.get("plan_expiry_date").getAsString());
                // Renewal is offered in the plan's last week.
                data.addProperty("is_renew", java.time.LocalDateTime.parse(paid.get("plan_expiry_date").getAsString())
                        .isBefore(java.time.LocalDateTime.now().plusDays(7)) ? 1 : 0);
                data.addProperty("title", plansData().get("device_title").getAsString());
                data.add("devices", devices.deepCopy());
                data.add("match_insights_plan", plansData().getAsJsonObject("match_insights_plan").deepCopy());
                return success(data, null);
            }
            default:
                throw new ApiError(404, "No such endpoint: " + path);
        }
    }

    // Match insights purchase: the landing content per language from /match-insights.json, and payment orders.
    // An order is created for a plan of /plans.json at that plan's price and stored (paymentOrders) for the user; it
    // is verified by /insights/update-payment, which fails unless a successful payment issued the id (none does).
    // A promo code is checked against the stored codes of /plans.json (promo_codes: the plans it serves, its percent
    // off and the gateways it allows); an order made with its coupon is priced with the discount.

    private JsonObject matchInsightsData() throws ApiError {
        // Landing content for the match insights purchase, per locale.
        return stored("/match-insights.json").getAsJsonObject();
    }

    private JsonObject plan(int planId) throws ApiError {
        // An unknown plan gets 404.
        return requireById(plansData().getAsJsonArray("pricing_plan"), "plan_id", planId, "No plan has this id");
    }

    /** The plan's price less the promo's percent off, in whole rupees. */
    private static String discounted(JsonObject promo, JsonObject plan) {
        int price = plan.get("price").getAsInt();
        // Integer arithmetic. For example, 499 at 20% off gives 499 - 99 = 400.
        return String.valueOf(price - price * promo.get("percent_off").getAsInt() / 100);
    }

    private JsonObject matchPurchase(String path, String token, JsonObject body, Map<String, String> query) throws ApiError {
        // Every route here needs a signed-in user.
        User user = userOf(token);
        switch (path) {
            case "/insights/whats-included":
            case "/insights/faqs": {
                // "hn" selects that content; anything else, or none, gives "en".
                String locale = "hn".equals(query.get("locale")) ? "hn" : "en";
                if (path.equals("/insights/faqs")) {
                    JsonObject data = new JsonObject();
                    data.add("match_insights", matchInsightsData().getAsJsonObject("faqs").getAsJsonArray(locale).deepCopy());
                    return success(data, null);
                }
                return success(matchInsightsData().getAsJsonObject("whats_included").getAsJsonObject(locale).deepCopy(), null);
            }
            case "/insights/add-payment": {
                int planId = body.has("plan_id") ? body.get("plan_id").getAsInt() : 0;
                int gateway = body.has("payment_id") ? body.get("payment_id").getAsInt() : 0;
                // Only gateway ids 1 and 2 are accepted; others get 400 before the plan is looked
                // up.
                if (gateway != 1 && gateway != 2) {
                    throw new ApiError(400, "Choose a payment method");
                }
                JsonObject plan = plan(planId);
                // A random, unique order id.
                String orderId = "order_" + UUID.randomUUID().toString().replace("-", "");
                String customerId = "CUST" + user.json.get("user_id").getAsInt();
                String amount = plan.get("price").getAsString();
                int couponId = body.has("coupon_master_id") ? body.get("coupon_master_id").getAsInt() : -1;
                for (JsonElement e : plansData().getAsJsonArray("promo_codes")) {
                    // A coupon with this master id lowers the amount; without one the plan's full
                    // price stands.
                    if (e.getAsJsonObject().get("coupon_master_id").getAsInt() == couponId) {
                        amount = discounted(e.getAsJsonObject(), plan);
                    }
                }
                JsonObject order = new JsonObject();
                order.addProperty("order_id", orderId);
                order.addProperty("user_id", user.json.get("user_id").getAsInt());
                order.addProperty("plan_id", planId);
                order.addProperty("payment_id", gateway);
                order.addProperty("amount", amount);
                // 0 when no match is named, which keeps the order out of /insights/orders.
                order.addProperty("match_id", body.has("match_id") ? body.get("match_id").getAsInt() : 0);
                order.addProperty("plan_name", plan.get("plan_name").getAsString());
                order.addProperty("date", java.time.LocalDate.now().toString());
                // The order's position, which /insights/orders sorts on.
                order.addProperty("order_seq", paymentOrders.size() + 1);
                order.addProperty("status", "CREATED");
                paymentOrders.put(orderId, order);
                JsonObject data = new JsonObject();
                data.addProperty("MID", "NORVIREX");
                data.addProperty("ORDER_ID", orderId);
                data.addProperty("CUST_ID", customerId);
                data.addProperty("CHANNEL_ID", "WAP");
                data.addProperty("TXN_AMOUNT", amount);
                data.addProperty("WEBSITE", "APPSTAGING");
                data.addProperty("CALLBACK_URL", "https://norvirex.example/payment/callback?order_id=" + orderId);
                // The String.hashCode of order id, customer id and amount, written in hex.
                data.addProperty("CHECKSUMHASH", Integer.toHexString((orderId + customerId + amount).hashCode()));
                data.addProperty("INDUSTRY_TYPE_ID", "Retail");
                data.addProperty("is_production", 0);
                return success(data, null);
            }
            case "/insights/apply-promo-code": {
                // The code is required and compared after trimming, ignoring case.
                String code = required(body, "coupon_code");
                JsonObject plan = plan(body.has("plan_id") ? body.get("plan_id").getAsInt() : 0);
                for (JsonElement e : plansData().getAsJsonArray("promo_codes")) {
                    JsonObject promo = e.getAsJsonObject();
                    // The code must exist and list this plan among its plan_ids.
                    if (promo.get("coupon_code").getAsString().equalsIgnoreCase(code.trim())
                            && promo.getAsJsonArray("plan_ids").contains(plan.get("plan_id"))) {
                        JsonObject data = new JsonObject();
                        data.addProperty("message", "Promo code " + promo.get("coupon_code").getAsString() + " applied");
                        // Holds the discounted price from discounted(), not the amount taken off.
                        data.addProperty("discount_amount", discounted(promo, plan));
                        data.addProperty("coupon_master_id", promo.get("coupon_master_id").getAsInt());
                        data.addProperty("user_coupon_mapping_id", -1);
                        data.addProperty("is_paytm", promo.get("is_paytm").getAsInt());
                        data.addProperty("is_razorpay", promo.get("is_razorpay").getAsInt());
                        data.addProperty("invalid_payment_message", promo.get("invalid_payment_message").getAsString());
                        return success(data, null);
                    }
                }
                throw new ApiError(404, "This promo code is not valid");
            }
            case "/insights/orders": {
                // The user's match insights orders, latest first.
                java.util.List<JsonObject> mine = new java.util.ArrayList<>();
                for (JsonObject order : paymentOrders.values()) {
                    // Only the caller's orders that name a match.
                    if (order.get("user_id").getAsInt() == user.json.get("user_id").getAsInt() && order.get("match_id").getAsInt() != 0) {
                        mine.add(order.deepCopy());
                    }
                }
                // Newest first, by order_seq.
                mine.sort((a, b) -> b.get("order_seq").getAsInt() - a.get("order_seq").getAsInt());
                JsonArray rows = new JsonArray();
                mine.forEach(rows::add);
                return success(rows, null);
            }
            default:
                throw new ApiError(404, "No such endpoint: " + path);
        }
    }

    /** Whether a row in these cities (names separated by commas) passes the filter ("1", "-1" or empty: all). */
    private static boolean inCities(String filter, String cities) {
        // Null, empty, "1" and "-1" all mean no filter.
        if (filter == null || filter.isEmpty() || "1".equals(filter) || "-1".equals(filter)) {
            return true;
        }
        for (String wanted : filter.split(",")) {
            for (String city : cities.split(",")) {
                // Any wanted city equal to any of the row's cities, trimmed and ignoring case.
                if (wanted.trim().equalsIgnoreCase(city.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        // Haversine on a sphere of radius 6371 km.
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        // Rounded to 0.1 km.
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
    }

    /** A page of the batch lists: "limit" rows a page (10 when left out), pages numbered from 1. */
    private static JsonObject batchPage(java.util.List<JsonObject> found, Map<String, String> query) {
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        // For example, 23 rows on page 3 gives rows 20 to 22 and has_next_page false.
        int from = (page - 1) * limit;
        JsonArray rows = new JsonArray();
        for (int i = from; i < found.size() && i < from + limit; i++) {
            rows.add(found.get(i));
        }
        boolean hasNext = from + limit < found.size();
        JsonObject pageJson = new JsonObject();
        pageJson.addProperty("has_next_page", hasNext);
        pageJson.addProperty("next_page", hasNext ? page + 1 : 0);
        pageJson.addProperty("datetime", System.currentTimeMillis());
        JsonObject reply = success(rows, null);
        reply.add("page", pageJson);
        return reply;
    }

    private static JsonObject bookingPage(java.util.List<JsonObject> found, Map<String, String> query) {
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        // Always 10 a page; the query's limit is not read.
        int from = (page - 1) * 10;
        JsonArray rows = new JsonArray();
        for (int i = from; i < found.size() && i < from + 10; i++) {
            rows.add(found.get(i));
        }
        boolean hasNext = from + 10 < found.size();
        JsonObject pageJson = new JsonObject();
        pageJson.addProperty("has_next_page", hasNext);
        pageJson.addProperty("next_page", hasNext ? page + 1 : 0);
        pageJson.addProperty("datetime", System.currentTimeMillis());
        pageJson.addProperty("serverdatetime", System.currentTimeMillis());
        JsonObject reply = success(rows, null);
        reply.add("page", pageJson);
        // The count of every row found, not just this page's.
        reply.addProperty("total_count", found.size());
        return reply;
    }

    private static JsonObject ownPost(JsonArray posts, String id, User user) throws ApiError {
        for (JsonElement post : posts) {
            if (post.getAsJsonObject().get("_id").getAsString().equals(id)) {
                // Compared as JSON elements. Another user's post gets 403.
                if (!post.getAsJsonObject().get("user_id").equals(user.json.get("user_id"))) {
                    throw new ApiError(403, "This post is not yours");
                }
                return post.getAsJsonObject();
            }
        }
        // An unknown id gets 404.
        throw new ApiError(404, "No such post");
    }

    // Market place plans: a plan's payment order, its outcome, activating an ad, checking whether an ad
    // needs a plan. An order is paid only
    // when its payment id was issued by a successful payment (paidPaymentIds, which nothing here fills), so every
    // reported payment fails and no ad becomes paid through it. An ad is activated only by its owner: on the free
    // plan (one ad a user) or once paid. A failure that the app reports is acknowledged (the order stays FAILED).

    /** Market plan orders by order id: user_id, plan_id, market_place_id, amount, status. */
    private final Map<String, JsonObject> marketOrders = new HashMap<>();
    /** The ads whose plan is paid. */
    private final Set<Integer> paidAds = new HashSet<>();
    /** The ads that are active (published). */
    private final Set<Integer> activeAds = new HashSet<>();
    /** Each user's ad on the free plan (one ad a user), by user id. */
    private final Map<Integer, Integer> freeAds = new HashMap<>();

    /** The market orders, for the tests. */
    public Map<String, JsonObject> marketOrders() {
        // The live map, so a test sees order status changes directly.
        return marketOrders;
    }

    public boolean isAdPaid(int marketPlaceId) {
        return paidAds.contains(marketPlaceId);
    }

    public boolean isAdActive(int marketPlaceId) {
        // Only ads activated at runtime count; the file's is_active is not read here.
        return activeAds.contains(marketPlaceId);
    }

    private static String optString(JsonObject json, String key) {
        // A null object, a missing member and a JSON null all give null. Numbers come back as
        // text.
        return json != null && json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private JsonObject marketPayments(String path, String token, JsonObject body, Map<String, String> query) throws ApiError {
        // Every route here needs a signed-in user.
        User user = userOf(token);
        int userId = user.json.get("user_id").getAsInt();
        switch (path) {
            case "/market-place/add-payment": {
                String planId = optString(body, "plan_id");
                JsonObject plan = null;
                for (JsonElement each : marketData().getAsJsonArray("plans_details")) {
                    // Plan ids are compared as text.
                    if (each.getAsJsonObject().get("plan_id").getAsString().equals(planId)) {
                        plan = each.getAsJsonObject();
                    }
                }
                // An unknown plan, or a plan priced 0, gets 400: that plan is not paid for.
                if (plan == null || plan.get("plan_price").getAsDouble() == 0) {
                    throw new ApiError(400, "This plan needs no payment");
                }
                // market_place_id must be in the body and numeric, and the ad must exist.
                int marketPlaceId = marketAd(Integer.parseInt(optString(body, "market_place_id"))).get("market_place_id").getAsInt();
                // Ids read "MKT1", "MKT2" and so on, from the count of orders.
                String orderId = "MKT" + (marketOrders.size() + 1);
                JsonObject order = new JsonObject();
                order.addProperty("user_id", userId);
                order.addProperty("plan_id", plan.get("plan_id").getAsInt());
                order.addProperty("market_place_id", marketPlaceId);
                order.addProperty("amount", plan.get("plan_price").getAsString());
                order.addProperty("status", "CREATED");
                marketOrders.put(orderId, order);
                JsonObject data = new JsonObject();
                data.addProperty("MID", "NORVIREX0000");
                data.addProperty("ORDER_ID", orderId);
                data.addProperty("CUST_ID", String.valueOf(userId));
                data.addProperty("CHANNEL_ID", "WAP");
                data.addProperty("TXN_AMOUNT", plan.get("plan_price").getAsString());
                data.addProperty("WEBSITE", "APPSTAGING");
                data.addProperty("CALLBACK_URL", "https://payments.example/market-place/callback?ORDER_ID=" + orderId);
                data.addProperty("CHECKSUMHASH", "");
                data.addProperty("INDUSTRY_TYPE_ID", "Retail");
                data.addProperty("is_production", 0);
                data.addProperty("currency", "INR");
                return success(data, null);
            }
            case "/market-place/update-payment": {
                String orderId = optString(body, "order_id");
                JsonObject order = orderId == null ? null : marketOrders.get(orderId);
                if (order == null || order.get("user_id").getAsInt() != userId) {
                    throw new ApiError(404, "No order has this id");
                }
                JsonObject txn = body.has("transaction_data") && body.get("transaction_data").isJsonObject()
                        ? body.getAsJsonObject("transaction_data") : new JsonObject();
                // TXNID is read first, then the second gateway's payment-id member.
                String paymentId = optString(txn, "TXNID") != null ? optString(txn, "TXNID") : optString(txn, "razorpay_payment_id");
                if (paymentId == null || !paidPaymentIds.contains(paymentId)) {
                    // An unrecognized payment always marks the order FAILED.
                    order.addProperty("status", "FAILED");
                    if (!"TXN_SUCCESS".equals(optString(body, "status"))) {
                        // A failure the app reports is stored and acknowledged: the app shows its retry panel.
                        JsonObject data = new JsonObject();
                        data.addProperty("order_id", orderId);
                        data.addProperty("status", "FAILED");
                        return success(data, "The payment was not completed");
                    }
                    // When the app reported TXN_SUCCESS but the id is not recognized, the reply is
                    // 402.
                    throw new ApiError(402, "The payment was not completed");
                }
                order.addProperty("status", "PAID");
                // A recognized payment makes the ad paid and active.
                paidAds.add(order.get("market_place_id").getAsInt());
                activeAds.add(order.get("market_place_id").getAsInt());
                JsonObject data = new JsonObject();
                data.addProperty("order_id", orderId);
                data.addProperty("status", "PAID");
                return success(data, "Payment successful");
            }
            case "/market-place/activate": {
                // Only the ad's owner activates it: once paid, or on the free plan (one ad a user).
                int marketPlaceId = ownAd(user, requiredInt(query, "market_place_id")).get("market_place_id").getAsInt();
                if (!paidAds.contains(marketPlaceId)) {
                    Integer freeAd = freeAds.get(userId);
                    // An unpaid ad needs is_free "1" and a free slot that is either empty or
                    // already this ad. For example, after ad 12 goes live free, activating 12
                    // again passes and 13 gets 402.
                    if (!"1".equals(query.get("is_free")) || (freeAd != null && freeAd != marketPlaceId)) {
                        throw new ApiError(402, freeAd != null ? "Your free ad is used: choose a plan" : "This ad needs a plan");
                    }
                    // Records the user's one free ad.
                    freeAds.put(userId, marketPlaceId);
                }
                // Paid or free, the ad is now active.
                activeAds.add(marketPlaceId);
                JsonObject data = new JsonObject();
                data.addProperty("market_place_id", marketPlaceId);
                data.addProperty("is_active", 1);
                return success(data, "Your ad is live");
            }
            case "/market-place/check-seller-payment": {
                int marketPlaceId = ownAd(user, requiredInt(query, "market_place_id")).get("market_place_id").getAsInt();
                JsonObject data = new JsonObject();
                // Payment is needed while the ad is unpaid; the active flag follows payment alone.
                data.addProperty("is_payment_flag", !paidAds.contains(marketPlaceId));
                data.addProperty("is_active_flag", paidAds.contains(marketPlaceId));
                return success(data, null);
            }
            default:
                throw new ApiError(404, "No such endpoint: " + path);
        }
    }

    // Fake-match reports and Pro survey answers (FilterDialog): kept in memory, each with its user's id.
    private final java.util.List<JsonObject> feedbacks = new java.util.ArrayList<>();

    private JsonObject feedback(String path, String token, JsonObject body) throws ApiError {
        User user = userOf(token);
        // A copy of the body, tagged with its path and the caller's user id.
        JsonObject entry = body.deepCopy();
        entry.addProperty("path", path);
        entry.addProperty("user_id", user.json.get("user_id").getAsInt());
        feedbacks.add(entry);
        JsonObject data = new JsonObject();
        data.addProperty("message", path.equals("/match/report-fake") ? "Thank you, the match is reported" : "Thank you for your feedback");
        return success(data, data.get("message").getAsString());
    }

    /** The fake-match reports and Pro survey answers sent so far, each with its path and user_id. */
    public java.util.List<JsonObject> feedbacks() {
        // The live list, for tests.
        return feedbacks;
    }

    // Team insights (TeamInsighsActivity): the team of /search.json and the tournaments of /search.json whose
    // scorecards in /tournaments.json list it ("team_ids" per tournament); its matches are the past matches of
    // /insights.json that it played.

    private JsonObject teamInsights(String path, String token, Map<String, String> query) throws ApiError {
        User user = userOf(token);
        // Pro users only: match id 0 never counts as bought.
        requireInsights(user, 0);
        int teamId = requiredInt(query, "team_id");
        JsonObject team = findById("teams", "team_id", teamId);
        if (team == null) {
            throw new ApiError(404, "No team has this id");
        }
        // Recorded in the user's team history.
        viewed(user, "team", teamId, team.get("team_name").getAsString());
        JsonArray tournaments = new JsonArray();
        for (JsonElement item : searchData().getAsJsonArray("tournaments")) {
            JsonObject tournament = item.getAsJsonObject();
            // A tournament lists the team when its team_ids in tournaments.json include it.
            // Reading through perTournament also creates empty lists for tournaments that lack
            // one.
            if (tournamentTeamIds(tournament.get("tournament_id").getAsInt()).contains(teamId)) {
                JsonObject row = new JsonObject();
                row.addProperty("tournament_id", tournament.get("tournament_id").getAsString());
                row.addProperty("tournament_name", tournament.get("name").getAsString());
                tournaments.add(row);
            }
        }
        // team-filter answers with the tournaments alone.
        if (path.endsWith("team-filter")) {
            return success(tournaments, null);
        }
        int matches = 0;
        for (JsonElement item : insightsData().getAsJsonArray("past_matches")) {
            JsonObject match = item.getAsJsonObject();
            // Matches are the past matches in which the team was either side.
            if (match.getAsJsonObject("team_a").get("team_id").getAsInt() == teamId || match.getAsJsonObject("team_b").get("team_id").getAsInt() == teamId) {
                matches++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("team_id", teamId);
        data.addProperty("team_name", team.get("team_name").getAsString());
        // logo and created_date are "" when the team lacks them.
        data.addProperty("logo", team.has("logo") ? team.get("logo").getAsString() : "");
        data.addProperty("created_date", team.has("created_date") ? team.get("created_date").getAsString() : "");
        data.addProperty("total_matches", matches);
        data.addProperty("total_tournaments", tournaments.size());
        return success(data, null);
    }

    private Set<Integer> tournamentTeamIds(int tournamentId) throws ApiError {
        Set<Integer> ids = new HashSet<>();
        // Read through perTournament, so runtime additions count.
        for (JsonElement id : perTournament("team_ids", tournamentId)) {
            ids.add(id.getAsInt());
        }
        return ids;
    }

    // Player bowling insights (insights/player-bowling), computed from the bowler's stored balls in
    // /bowling.json. Each ball is [over, run, extra_run, extra_type (wd/nb), out_type, batsman's hand
    // (RHB/LHB), batsman's position, wagon degrees, wagon percentage]. The filters (tournament_ids,
    // overs, team_ids, match_inning, ball_type, year; comma-separated lists) pick the matches.

    private JsonObject bowlingData() throws ApiError {
        return stored("/bowling.json").getAsJsonObject();
    }

    private static boolean bowlingFilterMatches(Map<String, String> query, String name, String value) {
        // No filter, or an empty one, passes.
        String wanted = query.get(name);
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        for (String one : wanted.split(",")) {
            // Each comma-separated value is trimmed and compared exactly, ignoring case.
            if (one.trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject titleValue(String title, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("value", value);
        return row;
    }

    private JsonObject playerBowlingInsights(String token, Map<String, String> query) throws ApiError {
        User user = userOf(token);
        // Pro users only.
        requireInsights(user, 0);
        int playerId = requiredInt(query, "player_id");
        // A player with no stored bowling gets 404.
        JsonObject bowler = requireById(bowlingData().getAsJsonArray("bowlers"), "player_id", playerId, "No bowling insights for this player");
        viewed(user, "player", playerId, bowler.get("name").getAsString());
        java.util.List<JsonObject> innings = new java.util.ArrayList<>();
        for (JsonElement one : bowler.getAsJsonArray("matches")) {
            JsonObject m = one.getAsJsonObject();
            // All six filters must pass. year is the first four characters of the match date.
            if (bowlingFilterMatches(query, "tournament_ids", m.get("tournament_id").getAsString())
                    && bowlingFilterMatches(query, "overs", m.get("overs").getAsString())
                    && bowlingFilterMatches(query, "team_ids", m.get("team_id").getAsString())
                    && bowlingFilterMatches(query, "match_inning", m.get("match_inning").getAsString())
                    && bowlingFilterMatches(query, "ball_type", m.get("ball_type").getAsString())
                    && bowlingFilterMatches(query, "year", m.get("date").getAsString().substring(0, 4))) {
                innings.add(m);
            }
        }
        if (innings.isEmpty()) {
            throw new ApiError(404, "No bowling data for these filters");
        }
        // Sorted by the date string, highest first, so lastMatches starts with the latest match.
        innings.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        // Index 0 holds every ball, 1 left-handed batsmen and 2 right-handed ones.
        String[] hands = {"all", "lhb", "rhb"};
        // Index 0 holds every innings; 1 to 4 hold each innings number.
        String[] inningNames = {"all", "one", "two", "three", "four"};
        // per over of the innings [inning 0..4][over] -> {count, runs, wickets}
        Map<Integer, int[]>[] perOver = new Map[5];
        Map<String, Integer>[] outTypes = new Map[3];
        Map<Integer, Integer>[] wicketsInInnings = new Map[5];
        Map<Integer, Integer>[] outPositions = new Map[5];
        // The first six slots count 0s, 1s, 2s, 3s, 4s and 6s; the seventh counts legal balls.
        int[][] runTypes = new int[3][7]; // 0,1,2,3,4,6 -> index 0..5, legal balls at 6
        int[] runsByHand = new int[3];
        int[][] extras = new int[3][2];
        for (int i = 0; i < 5; i++) {
            perOver[i] = new java.util.TreeMap<>();
            wicketsInInnings[i] = new java.util.TreeMap<>();
            outPositions[i] = new java.util.TreeMap<>();
        }
        for (int i = 0; i < 3; i++) {
            outTypes[i] = new java.util.TreeMap<>();
        }
        int legalBalls = 0, runs = 0, wickets = 0, bestWickets = -1, bestRuns = 0;
        JsonArray lastMatches = new JsonArray();
        JsonArray wagon = new JsonArray();
        for (JsonObject m : innings) {
            int inning = m.get("inning").getAsInt();
            int mBalls = 0, mRuns = 0, mWickets = 0;
            Map<Integer, int[]> mOvers = new java.util.TreeMap<>();
            for (JsonElement el : m.getAsJsonArray("balls")) {
                JsonArray b = el.getAsJsonArray();
                int over = b.get(0).getAsInt(), run = b.get(1).getAsInt(), extra = b.get(2).getAsInt();
                String extraType = b.get(3).getAsString(), outType = b.get(4).getAsString();
                String hand = b.get(5).getAsString();
                // "LHB" goes to slot 1 and anything else to slot 2.
                int handIndex = "LHB".equals(hand) ? 1 : 2;
                int position = b.get(6).getAsInt();
                // A ball with no extra type is legal.
                boolean legal = extraType.isEmpty();
                boolean out = !outType.isEmpty();
                // Every ball is charged with its runs and extras, legal or not.
                int conceded = run + extra;
                mRuns += conceded;
                int[] o = mOvers.computeIfAbsent(over, k -> new int[3]);
                o[1] += conceded;
                if (legal) {
                    mBalls++;
                    // Each figure is added twice: under all batsmen and under the batsman's hand.
                    for (int h : new int[]{0, handIndex}) {
                        // A 6 goes to the 6s slot. 4 and 5 go to the 4s slot, and 0 to 3 go to
                        // their own slots.
                        int index = run == 6 ? 5 : Math.min(run, 4);
                        runTypes[h][index]++;
                        runTypes[h][6]++;
                        runsByHand[h] += run;
                    }
                } else {
                    for (int h : new int[]{0, handIndex}) {
                        // Wides go to slot 0 and every other extra type to slot 1.
                        extras[h]["wd".equals(extraType) ? 0 : 1]++;
                    }
                }
                // Every dismissal counts for the bowler here, run outs included.
                if (out) {
                    mWickets++;
                    o[2]++;
                    for (int h : new int[]{0, handIndex}) {
                        outTypes[h].merge(outType, 1, Integer::sum);
                    }
                    // Dismissals are counted by batting position, under all innings and under this
                    // innings. The innings must be 1 to 4.
                    for (int i : new int[]{0, inning}) {
                        outPositions[i].merge(position, 1, Integer::sum);
                    }
                }
                JsonObject w = new JsonObject();
                w.addProperty("wagonDegrees", b.get(7).getAsString());
                w.addProperty("wagonPercentage", b.get(8).getAsString());
                w.addProperty("run", run);
                w.addProperty("extraRun", extra);
                w.addProperty("isOut", out ? 1 : 0);
                w.addProperty("isBoundary", legal && (run == 4 || run == 6) ? 1 : 0);
                w.addProperty("inning", inning);
                w.addProperty("battingHand", hand);
                wagon.add(w);
            }
            // Each over the bowler bowled in this match adds one to totover, so per-over economy
            // averages over matches.
            for (Map.Entry<Integer, int[]> e : mOvers.entrySet()) {
                for (int i : new int[]{0, inning}) {
                    int[] total = perOver[i].computeIfAbsent(e.getKey(), k -> new int[3]);
                    total[0]++;
                    total[1] += e.getValue()[1];
                    total[2] += e.getValue()[2];
                }
            }
            for (int i : new int[]{0, inning}) {
                // A histogram of innings by the number of wickets taken in them.
                wicketsInInnings[i].merge(mWickets, 1, Integer::sum);
            }
            legalBalls += mBalls;
            runs += mRuns;
            wickets += mWickets;
            // Most wickets first, then fewest runs.
            if (mWickets > bestWickets || (mWickets == bestWickets && mRuns < bestRuns)) {
                bestWickets = mWickets;
                bestRuns = mRuns;
            }
            JsonObject last = new JsonObject();
            last.addProperty("matchId", m.get("match_id").getAsInt());
            last.addProperty("matchDate", m.get("date").getAsString());
            last.addProperty("opponent", m.get("opponent").getAsString());
            last.addProperty("overs", overs(mBalls));
            last.addProperty("runs", mRuns);
            last.addProperty("wickets", mWickets);
            last.addProperty("economy", mBalls == 0 ? 0 : round2(mRuns * 6.0 / mBalls));
            lastMatches.add(last);
        }
        JsonObject data = new JsonObject();
        JsonArray stats = new JsonArray();
        stats.add(titleValue("Innings", String.valueOf(innings.size())));
        stats.add(titleValue("Overs", overs(legalBalls)));
        stats.add(titleValue("Runs", String.valueOf(runs)));
        stats.add(titleValue("Wickets", String.valueOf(wickets)));
        stats.add(titleValue("Economy", String.valueOf(legalBalls == 0 ? 0 : round2(runs * 6.0 / legalBalls))));
        // Runs per wicket; "-" when there are no wickets.
        stats.add(titleValue("Average", wickets == 0 ? "-" : String.valueOf(round2((double) runs / wickets))));
        // Balls per wicket.
        stats.add(titleValue("Strike Rate", wickets == 0 ? "-" : String.valueOf(round2((double) legalBalls / wickets))));
        stats.add(titleValue("Best", bestWickets + "/" + bestRuns));
        data.add("bowling", stats);
        data.add("lastMatches", lastMatches);

        JsonObject position = new JsonObject(), wicketMatch = new JsonObject(), positionWise = new JsonObject();
        String mostRunsOver = null;
        double worstEconomy = -1;
        for (int i = 0; i < 5; i++) {
            JsonArray overRows = new JsonArray();
            for (Map.Entry<Integer, int[]> e : perOver[i].entrySet()) {
                JsonObject row = new JsonObject();
                int[] t = e.getValue();
                row.addProperty("over", e.getKey());
                row.addProperty("totover", t[0]);
                row.addProperty("runs", t[1]);
                row.addProperty("totalWickets", t[2]);
                // Runs per time the over was bowled. For example, 30 runs over 4 innings gives
                // 7.5.
                double economy = round2((double) t[1] / t[0]);
                row.addProperty("economy", economy);
                overRows.add(row);
                // Only the all-innings rows decide the most expensive over; the first of equal
                // values wins.
                if (i == 0 && economy > worstEconomy) {
                    worstEconomy = economy;
                    mostRunsOver = "Over " + e.getKey() + " (" + economy + " an over)";
                }
            }
            position.add(inningNames[i], overRows);
            JsonArray wicketRows = new JsonArray();
            for (Map.Entry<Integer, Integer> e : wicketsInInnings[i].entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("wickets", e.getKey());
                row.addProperty("matches", e.getValue());
                wicketRows.add(row);
            }
            wicketMatch.add(inningNames[i], wicketRows);
            int outs = 0;
            for (int count : outPositions[i].values()) {
                outs += count;
            }
            JsonArray positionRows = new JsonArray();
            for (Map.Entry<Integer, Integer> e : outPositions[i].entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("position", e.getKey());
                row.addProperty("outCount", e.getValue());
                // Each position's share of all dismissals.
                row.addProperty("outCountPer", percent(e.getValue(), outs));
                positionRows.add(row);
            }
            positionWise.add(inningNames[i], positionRows);
        }
        data.add("bowlingPositionGraphData", position);
        data.add("wicketMatchInfoGraphData", wicketMatch);
        data.add("positionWiseWicketsData", positionWise);

        JsonObject outTypeData = new JsonObject(), runsData = new JsonObject(), extrasData = new JsonObject();
        String[] runKeys = {"dotsPer", "1sPer", "2sPer", "3sPer", "4sPer", "6sPer"};
        for (int h = 0; h < 3; h++) {
            JsonArray outRows = new JsonArray();
            for (Map.Entry<String, Integer> e : outTypes[h].entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("dismisstypeType", e.getKey());
                row.addProperty("totalWickets", e.getValue());
                outRows.add(row);
            }
            outTypeData.add(hands[h], outRows);
            JsonObject runRow = new JsonObject();
            for (int k = 0; k < 6; k++) {
                // Each run type as a share of legal balls.
                runRow.addProperty(runKeys[k], percent(runTypes[h][k], runTypes[h][6]));
            }
            runRow.addProperty("totalRuns", runsByHand[h]);
            runsData.add(hands[h], runRow);
            JsonObject extraRow = new JsonObject();
            extraRow.addProperty("wide", extras[h][0]);
            extraRow.addProperty("noball", extras[h][1]);
            extrasData.add(hands[h], extraRow);
        }
        data.add("playerTypeOfWicketGraphData", outTypeData);
        data.add("typesOfRunsGraphData", runsData);
        data.add("extrasGraphData", extrasData);
        data.add("wagonWheelData", wagon);

        JsonObject statements = new JsonObject();
        JsonArray form = new JsonArray();
        // The latest match, since innings were sorted newest first and at least one passed the
        // filters.
        JsonObject latest = lastMatches.get(0).getAsJsonObject();
        form.add(titleValue("Last match", latest.get("wickets").getAsInt() + "/" + latest.get("runs").getAsInt()
                + " against " + latest.get("opponent").getAsString()));
        statements.add("currentForm", form);
        JsonArray overStatement = new JsonArray();
        // With no overs recorded the value is JSON null.
        overStatement.add(titleValue("Most expensive over", mostRunsOver));
        statements.add("bowlingPosition", overStatement);
        String topOut = null;
        // The most common way out. On a tie the first name in alphabetical order wins, because the
        // map is sorted.
        for (Map.Entry<String, Integer> e : outTypes[0].entrySet()) {
            if (topOut == null || e.getValue() > outTypes[0].get(topOut)) {
                topOut = e.getKey();
            }
        }
        JsonArray outStatement = new JsonArray();
        if (topOut != null) {
            // Its share of all wickets.
            outStatement.add(titleValue("Most wickets by", topOut + " (" + percent(outTypes[0].get(topOut), wickets) + "%)"));
        }
        statements.add("typesOfWicket", outStatement);
        JsonArray inningsStatement = new JsonArray();
        // Wickets per innings, averaged over the matches that passed the filters.
        inningsStatement.add(titleValue("Wickets an innings", String.valueOf(round2((double) wickets / innings.size()))));
        statements.add("wicketsInInnings", inningsStatement);
        JsonArray runStatement = new JsonArray();
        runStatement.add(titleValue("Dot balls", percent(runTypes[0][0], runTypes[0][6]) + "%"));
        statements.add("typesOfRuns", runStatement);
        JsonArray extraStatement = new JsonArray();
        // Wides and no-balls per innings.
        extraStatement.add(titleValue("Extras an innings", String.valueOf(round2((double) (extras[0][0] + extras[0][1]) / innings.size()))));
        statements.add("extras", extraStatement);
        statements.add("positionWiseWickets", new JsonArray());
        data.add("bowlingInsightsStatements", statements);
        // The stored graph config is sent as it is.
        data.add("insightsGraphConfigKt", bowlingData().getAsJsonObject("graph_config"));
        return success(data, null);
    }

    // One tournament organizer (TournamentOrganizersDetailsActivityKt, UpdateOrganiserActivityKt), and its update:
    // city_ids are metadata city ids, kept as city_names; the reply's data holds the message.
    private JsonObject organizer(String path, String token, JsonObject body, Map<String, String> query) throws ApiError {
        // Called only for its check: both routes need a signed-in user.
        userOf(token);
        groundsData(); // fills organizers on first use
        // The detail takes its id from the query and the update from the body.
        int id = path.endsWith("/detail") ? requiredInt(query, "tournament_organizer_id") : body.get("tournament_organizer_id").getAsInt();
        JsonObject organizer = organizers.get(id);
        if (organizer == null) {
            throw new ApiError(404, "No tournament organizer has this id");
        }
        if (path.endsWith("/detail")) {
            return success(organizer.deepCopy(), null);
        }
        JsonArray cityIds = new JsonArray();
        // The comma-separated city ids are turned into names, and the names are what is stored.
        for (String cityId : body.get("city_ids").getAsString().split(",")) {
            if (!cityId.isEmpty()) {
                cityIds.add(Integer.parseInt(cityId.trim()));
            }
        }
        // Changes the organizer in the shared map, so list and detail show the update.
        organizer.addProperty("name", body.get("name").getAsString());
        organizer.addProperty("city_names", cityNames(cityIds));
        organizer.addProperty("note", body.get("note").getAsString());
        organizer.addProperty("is_allow_contact", body.get("is_allow_contact").getAsInt());
        JsonObject data = new JsonObject();
        data.addProperty("message", "Profile updated");
        return success(data, null);
    }

    // Market place post lists: the user's own ads (those posted with the user's mobile), a seller's
    // active ads (by seller_id), and the ads the user bookmarked (adBookmarks); 12 a page, each row an ad with
    // its id and draft flag.

    private JsonObject marketPostLists(String path, String token, Map<String, String> query) throws ApiError {
        User user = userOf(token);
        Set<Integer> saved = adBookmarks.getOrDefault(user, new HashSet<>());
        // Used only by the seller list; 0 when absent.
        int sellerId = query.containsKey("seller_id") ? Integer.parseInt(query.get("seller_id")) : 0;
        JsonArray all = new JsonArray();
        for (JsonElement element : marketData().getAsJsonArray("ads")) {
            JsonObject ad = element.getAsJsonObject();
            int id = ad.get("market_place_id").getAsInt();
            boolean take;
            switch (path) {
                case "/market-place/my-posts":
                    // My posts are the ads posted with the caller's number.
                    take = ad.get("mobile").getAsString().equals(user.json.get("mobile").getAsString());
                    break;
                case "/market-place/seller-active-posts":
                    // A seller's ads that are active, either in the file or since activation.
                    take = ad.get("seller_id").getAsInt() == sellerId && (ad.get("is_active").getAsInt() == 1 || activeAds.contains(id));
                    break;
                default:
                    // The saved list: the ads the caller bookmarked.
                    take = saved.contains(id);
            }
            if (!take) {
                continue;
            }
            JsonObject row = ad.deepCopy();
            row.addProperty("id", id);
            // is_active merges the file's flag with runtime activation.
            row.addProperty("is_active", ad.get("is_active").getAsInt() == 1 || activeAds.contains(id) ? 1 : 0);
            row.addProperty("is_draft", row.has("is_draft") ? row.get("is_draft").getAsInt() : 0);
            row.addProperty("is_bookmark", saved.contains(id) ? 1 : 0);
            all.add(row);
        }
        if (!query.containsKey("limit")) {
            // These lists default to 12 a page.
            query.put("limit", "12");
        }
        return paged(all, query);
    }

    // Market place ad changes: posting an ad (stored in the market data with the user as its seller,
    // inactive until activated), updating, removing, marking as sold and copying the user's own ads (owned = posted
    // with the user's mobile). The lists, the feed and the detail read them back.

    private JsonObject ownAd(User user, int marketPlaceId) throws ApiError {
        JsonObject ad = marketAd(marketPlaceId);
        // Ownership means the ad's number is the user's; someone else's ad gets 403.
        if (!ad.get("mobile").getAsString().equals(user.json.get("mobile").getAsString())) {
            throw new ApiError(403, "This ad isn't yours");
        }
        return ad;
    }

    private int nextAdId() throws ApiError {
        // The new id is one more than the highest ad id now stored.
        int max = 0;
        for (JsonElement ad : marketData().getAsJsonArray("ads")) {
            max = Math.max(max, ad.getAsJsonObject().get("market_place_id").getAsInt());
        }
        return max + 1;
    }

    private void setAdFields(JsonObject ad, JsonObject body) throws ApiError {
        for (String key : new String[]{"title", "price", "description"}) {
            // Only the fields in the body are changed.
            String value = optString(body, key);
            if (value != null) {
                ad.addProperty(key, value);
            }
        }
        for (String key : new String[]{"is_draft", "is_publish", "sub_category_id"}) {
            String value = optString(body, key);
            if (value != null) {
                // A non-numeric value makes the parse throw, and handle answers 400.
                ad.addProperty(key, Integer.parseInt(value));
            }
        }
        String cityIds = optString(body, "city_ids");
        if (cityIds != null) {
            JsonArray cities = new JsonArray();
            for (JsonElement city : marketData().getAsJsonArray("cities")) {
                // The ad's cities become the market cities whose ids are listed. An empty string
                // clears them.
                if (!cityIds.isEmpty() && inIdList(cityIds, city.getAsJsonObject().get("city_id").getAsString())) {
                    cities.add(city.deepCopy());
                }
            }
            ad.add("cities", cities);
        }
    }

    private JsonObject adSaved(JsonObject ad) {
        int id = ad.get("market_place_id").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("market_place_id", id);
        data.addProperty("seller_id", ad.get("seller_id").getAsInt());
        // Payment is needed only when the ad is not paid, not activated and not active in the
        // file.
        data.addProperty("is_payment_flag", !paidAds.contains(id) && !activeAds.contains(id) && ad.get("is_active").getAsInt() == 0);
        data.addProperty("is_active_flag", activeAds.contains(id) || ad.get("is_active").getAsInt() == 1);
        return data;
    }

    private JsonObject marketAdChanges(String path, String token, JsonObject body, Map<String, String> query) throws ApiError {
        User user = userOf(token);
        JsonArray ads = marketData().getAsJsonArray("ads");
        switch (path) {
            case "/market-place/add": {
                // The user's seller id if it is positive, otherwise 1000 plus the user id. For
                // example, user 58 gets 1058.
                int sellerId = user.json.has("seller_id") && !user.json.get("seller_id").isJsonNull() && user.json.get("seller_id").getAsInt() > 0
                        ? user.json.get("seller_id").getAsInt() : 1000 + user.json.get("user_id").getAsInt();
                // Stored on the user, so later ads share the same seller id.
                user.json.addProperty("seller_id", sellerId);
                JsonObject ad = new JsonObject();
                ad.addProperty("market_place_id", nextAdId());
                ad.addProperty("title", "");
                ad.addProperty("price", "");
                ad.addProperty("description", "");
                ad.addProperty("posted_date", java.time.LocalDateTime.now().withNano(0).toString());
                ad.addProperty("sub_category_id", 0);
                ad.addProperty("seller_id", sellerId);
                ad.add("seller_name", user.json.get("name"));
                ad.addProperty("seller_city", cityOf(user));
                ad.addProperty("seller_photo", "");
                ad.addProperty("contact_type", "CALL_ME");
                ad.add("country_code", user.json.get("country_code"));
                ad.add("mobile", user.json.get("mobile"));
                ad.addProperty("email", "");
                ad.addProperty("website_url", "");
                ad.addProperty("action_button_name", "Call now");
                ad.addProperty("is_available", 1);
                // A new ad is inactive and unpublished until it is activated.
                ad.addProperty("is_active", 0);
                ad.addProperty("is_publish", 0);
                ad.addProperty("is_draft", 0);
                ad.add("cities", new JsonArray());
                ad.add("market_place_media", new JsonArray());
                // Body fields are laid over the defaults above.
                setAdFields(ad, body);
                ads.add(ad);
                return success(adSaved(ad), null);
            }
            case "/market-place/update": {
                String id = optString(body, "market_place_id");
                if (id == null) {
                    throw new ApiError(400, "market_place_id is required");
                }
                // Only the owner may update.
                JsonObject ad = ownAd(user, Integer.parseInt(id));
                setAdFields(ad, body);
                return success(adSaved(ad), null);
            }
            case "/market-place/remove": {
                JsonObject ad = ownAd(user, requiredInt(query, "market_place_id"));
                // Removes the stored object itself.
                ads.remove(ad);
                // The ad also leaves every user's saved list.
                for (Set<Integer> saved : adBookmarks.values()) {
                    saved.remove(ad.get("market_place_id").getAsInt());
                }
                JsonObject data = new JsonObject();
                data.add("market_place_id", ad.get("market_place_id"));
                data.addProperty("message", "The post is removed");
                return success(data, null);
            }
            case "/market-place/sold": {
                String id = optString(body, "market_place_id");
                if (id == null) {
                    throw new ApiError(400, "market_place_id is required");
                }
                JsonObject ad = ownAd(user, Integer.parseInt(id));
                String sold = optString(body, "is_sold");
                // is_sold "1" makes the ad unavailable; any other value makes it available again.
                ad.addProperty("is_available", "1".equals(sold) ? 0 : 1);
                JsonObject data = new JsonObject();
                data.add("market_place_id", ad.get("market_place_id"));
                data.add("is_available", ad.get("is_available"));
                data.addProperty("message", "The post is marked as sold");
                return success(data, null);
            }
            case "/market-place/copy": {
                JsonObject copy = ownAd(user, requiredInt(query, "market_place_id")).deepCopy();
                // The copy gets a new id and date, is available, and is inactive and unpublished.
                // It keeps the rest of the original.
                copy.addProperty("market_place_id", nextAdId());
                copy.addProperty("posted_date", java.time.LocalDateTime.now().withNano(0).toString());
                copy.addProperty("is_available", 1);
                copy.addProperty("is_active", 0);
                copy.addProperty("is_publish", 0);
                ads.add(copy);
                return success(adSaved(copy), null);
            }
            default:
                throw new ApiError(404, "No such endpoint: " + path);
        }
    }
}
