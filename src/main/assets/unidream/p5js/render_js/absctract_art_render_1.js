// Circles of the template's colours drifting on its background.
function setup() {
  createCanvas(canvasWidth, canvasHeight);
  randomSeed(seed);
}

function draw() {
  background(bgColor);
  noStroke();
  randomSeed(seed);
  for (let i = 0; i < account; i++) {
    fill(colors[i % colors.length]);
    let r = random(0.05, 0.2) * width;
    let x = (random(width) + frameCount * speed * 2) % width;
    circle(x, random(height), r);
  }
}
