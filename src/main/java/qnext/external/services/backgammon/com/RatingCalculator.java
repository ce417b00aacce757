package qnext.external.services.backgammon.com;

/**
 * Elo rating update after one game. The score is 100 for a win and 0 for a loss.
 */
final class RatingCalculator
{
	/**
	 * How far one game can move a rating.
	 */
	private static final int K_FACTOR = 32;

	public RatingCalculator()
	{
	}

	/**
	 * The expected score comes from the rating difference over 400; the new rating moves by K
	 * times the difference between the real and the expected score, rounded.
	 */
	public int calculateRating(int rating, int opponentRating, int score)
	{
		double expected = 1.0 / (1.0 + Math.pow(10.0, (opponentRating - rating) / 400.0));
		return rating + (int) Math.round(K_FACTOR * (score / 100.0 - expected));
	}
}
