/*
 * Holds one player's profile and score data, with defaults set by an instance initializer; rank
 * has no line there and starts at 0. toString joins the fields into one debug line, with the
 * achieve and online values fixed at 0 and false.
 */
package unnamed;

public final class UserInfo {
	public String userId;
	public String token;
	public String nickname;
	public String province;
	public String city;
	public String avatarUrl;
	public String signature;
	private String gameName;
	public int score;
	public int rank;
	public String gameFeint;

	{
		userId = null;
		token = null;
		nickname = "";
		province = "";
		city ="";
		avatarUrl = null;
		signature="开心";
		gameName="";
		score=0;
		gameFeint = "";
	}

	@Override
	public final String toString() {
		return "User name " + this.nickname + " province " + this.province + "  city " + this.city + " profilePictureUrl  " + this.avatarUrl +
				" sig " + this.signature +
				" gameName " + this.gameName +
				" achieve " + 0 +
				" score " + this.score +
				" rank " + this.rank +
				" online " + false +
				"  gameFeint " + this.gameFeint;
	}
}
